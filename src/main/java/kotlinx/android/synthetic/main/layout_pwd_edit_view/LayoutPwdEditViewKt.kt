// View accessors for layout layout_pwd_edit_view, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.layout_pwd_edit_view

import android.view.View
import android.widget.EditText
import com.ixrovio.app.R

val View.et1: EditText
    get() = requireViewById(R.id.et1)

val View.et2: EditText
    get() = requireViewById(R.id.et2)

val View.et3: EditText
    get() = requireViewById(R.id.et3)

val View.et4: EditText
    get() = requireViewById(R.id.et4)
