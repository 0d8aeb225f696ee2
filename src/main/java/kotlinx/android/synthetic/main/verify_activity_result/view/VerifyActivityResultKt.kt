package kotlinx.android.synthetic.main.verify_activity_result.view
