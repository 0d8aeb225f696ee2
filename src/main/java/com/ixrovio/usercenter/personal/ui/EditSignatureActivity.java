/*
 * Screen for editing the signature. The starting text is injected from the intent, initView places
 * it in the editor, and Done sends the editor text through EditUserInfoApi.updateProfile. On
 * success, the submitted text goes back to the caller under KEY_SIGNTEXT with RESULT_OK, and the
 * screen finishes. Both toolbar back and system back ask for confirmation when the editor differs
 * from the injected text. onCreate injects before calling super.onCreate, so signText is already
 * filled when the inherited setup runs.
 */
package com.ixrovio.usercenter.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.api.EditUserInfoApi;
import com.ixrovio.usercenter.data.api.EditUserInfoService;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

@Route(path = "/userCenter/personal/signature")
public class EditSignatureActivity extends UniverseBaseActivity {
    /**
     * Set by EditSignatureActivity_ViewBinding and cleared to null by its unbind.
     */
    @BindView(R2.id.etSign)
    EditText etSign;
    @BindView(R2.id.editSignatureToolbar)
    XxqLuxToolbar luxToolbar;
    /**
     * Filled by the generated injector. It is also the baseline that onBackPressed compares the
     * editor against.
     */
    @Autowired(name = "signText")
    public String signText;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_signature;
    }

    @Override
    public void initView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8595, 1);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72222);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackIconClick))
                .addRightItem(new ToolbarItem(0, "完成")
                        .setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                        .setOnClickListener(this::onConfirmClick))
                .setTitleBold(true)
                .setTitle(R.string.uc_signature_text);
        etSign.setText(signText);
        if (!TextUtils.isEmpty(signText)) {
            etSign.setSelection(etSign.getText().length());
        }
        AppMethodBeat.o(72222);
    }

    private void onBackIconClick(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8595, 7);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72236);
        onBackPressed();
        AppMethodBeat.o(72236);
    }

    /**
     * Submits whatever the editor holds, including empty text; nothing checks it here.
     */
    private void onConfirmClick(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8595, 6);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72233);
        String newSign = etSign.getText().toString();
        submitSignature(newSign);
        AppMethodBeat.o(72233);
    }

    public final void submitSignature(String sign) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sign}, this, false, 8595, 2);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72225);
        // Sends the new sign with its profile scene. The screen closes only in onSuccesses,
        // so a failed request leaves the editor open.
        register(EditUserInfoApi.INSTANCE.updateProfile(EditUserInfoService.Companion.getTypeThree(), sign).subscribeWith(new XxqResultSubscriber<Object>(null, true, "", true) {
            @Override
            public void onSuccesses(Object o) {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{o}, this, false, 8594, 0);
                if (patchResult.isSupported) {
                    return;
                }
                AppMethodBeat.i(72209);
                super.onSuccesses(o);
                Intent intent = new Intent();
                intent.putExtra("KEY_SIGNTEXT", sign);
                setResult(RESULT_OK, intent);
                finish();
                AppMethodBeat.o(72209);
            }
        }));
        AppMethodBeat.o(72225);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8595, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72219);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(72219);
    }

    @Override
    public void onBackPressed() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8595, 3);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72228);
        if (signText != null && !signText.equals(etSign.getText().toString())) {
            new LuxAlertDialog.Builder(this)
                    .setMessage("是否要放弃编辑？若放弃已输入的内容不会被保存")
                    .setNegativeButton("取消", EditSignatureActivity::onCancelDialog)
                    .setPositiveButton("放弃", this::onDiscardConfirm)
                    .show();
        } else {
            super.onBackPressed();
        }
        AppMethodBeat.o(72228);
    }

    /**
     * Static, so its dispatch passes null as the instance and true for the static flag. It only
     * dismisses the dialog and leaves the editor as it was.
     */
    public static void onCancelDialog(DialogInterface dialog, int d) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dialog, new Integer(d)}, null, true, 8595, 5);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72231);
        dialog.dismiss();
        AppMethodBeat.o(72231);
    }

    /**
     * Calls super.onBackPressed rather than the override, because the override would still see
     * changed text and show the dialog again.
     */
    private void onDiscardConfirm(DialogInterface dialog, int d) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dialog, new Integer(d)}, this, false, 8595, 4);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72230);
        super.onBackPressed();
        AppMethodBeat.o(72230);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8595, 8);
        if (patchResult.isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
