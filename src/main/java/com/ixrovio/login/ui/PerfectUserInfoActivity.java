package com.ixrovio.login.ui;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrovio.login.R;
import com.ixrovio.login.utils.LoginSuccessUtil;
import com.ixrovio.login.utils.LoginTrackerUtil;
import com.ixrovio.login.utils.TimePickerViewUtils;
import com.ixrovio.login.viewmodel.PerfectUserInfoViewModel;
import com.ixrovio.login.viewmodel.common.UserInfoViewModel;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.toastview.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 完善资料：昵称、生日和性别，提交后按注册完成登录
 */
@Route(path = "/login/perfect")
public class PerfectUserInfoActivity extends UniverseBaseActivity {

    ImageView perfectAvatar;
    ImageView perfectImageicon;
    EditText perfectName;
    TextView perfectBirthday;
    ImageView perfectMan;
    ImageView perfectMowan;
    TextView perfectConfirm;
    TextView tvMan;
    TextView tvWoman;
    XxqLuxToolbar luxToolbar;

    /**
     * "1" 男，"2" 女
     */
    private String sex = "1";
    private final Calendar birthday = TimePickerViewUtils.getDefaultBirthdayCalendar();
    private UserInfoViewModel userInfoViewModel;
    private PerfectUserInfoViewModel perfectViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_perfect_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        new PerfectUserInfoActivity_ViewBinding(this);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        perfectViewModel = new ViewModelProvider(this).get(PerfectUserInfoViewModel.class);
        // A suggested nickname only fills an empty name field.
        perfectViewModel.getRecommendedNickname().observe(this, name -> {
            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(perfectName.getText())) {
                perfectName.setText(name);
            }
        });
        userInfoViewModel.getUserInfoLive().observe(this, info -> {
            if (info != null) {
                LoginTrackerUtil.INSTANCE.reportNumberSame();
                LoginSuccessUtil.INSTANCE.handleAfterLoginSuccess(info, true);
                finish();
            }
        });
        perfectConfirm.setOnClickListener(v -> submit());
        showBirthday();
        showSex();
        perfectViewModel.loadRecommendedNickname(sex);
    }

    /**
     * 头像：未选择时由服务端给默认头像
     */
    void onViewClicked(View view) {
        perfectName.requestFocus();
    }

    void birthdayClick(View view) {
        new DatePickerDialog(this, (picker, year, month, day) -> {
            birthday.set(year, month, day);
            showBirthday();
        }, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)).show();
    }

    void perfectSexMan(View view) {
        sex = view == perfectMowan ? "2" : "1";
        showSex();
        perfectViewModel.loadRecommendedNickname(sex);
    }

    private void showBirthday() {
        perfectBirthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(birthday.getTime()));
    }

    private void showSex() {
        boolean man = "1".equals(sex);
        perfectMan.setSelected(man);
        tvMan.setSelected(man);
        perfectMowan.setSelected(!man);
        tvWoman.setSelected(!man);
    }

    private void submit() {
        String name = perfectName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        userInfoViewModel.createUser("", name, perfectBirthday.getText().toString(), sex);
    }
}
