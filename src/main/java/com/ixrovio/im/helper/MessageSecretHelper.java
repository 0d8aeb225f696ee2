/*
 * Obtains the password used for IM login and separately keeps a server-side flag in preferences.
 * fetchSecret runs only when the IM account manager reports that it is not logged in; it then
 * requests a MessageSecretVO with retries and passes the callback the result of getMessageSecret.
 * That result is the raw secret, or the decoded secret when isNeedDecrypt is set, or "" when the
 * VO is null or decoding throws. The decode key is an MD5 chain over a fixed number, the
 * interleaved last six characters of the account id and uid, and the account id. syncMercuryFlag
 * stores the useMercury config value, but only while the user is logged in.
 */
package com.ixrovio.im.helper;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.RetryWithDelay;
import com.ixrovio.im.data.api.IMApi;
import com.ixrovio.im.data.bean.MessageSecretVO;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.MD5;
import com.mivomex.common.util.XYZUserInfoService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.util.log.LogUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Description：消息加解密Helper
 */
public class MessageSecretHelper {
    /**
     * Receives the resolved secret, which is "" when resolution failed.
     */
    public interface IMessageSecretCallback {
        void onSecretReady(String str);
    }

    /**
     * 获取云信密码
     *
     * @param secretVO 密码VO
     * @return 密码
     */
    public static String getMessageSecret(MessageSecretVO secretVO) {
        AppMethodBeat.i(11535);
        String secret = resolveSecret(secretVO);
        AppMethodBeat.o(11535);
        return secret;
    }

    /**
     * Base64-decodes with default flags, reads the bytes as UTF-8 and removes every occurrence of
     * decodeKey; malformed Base64 throws, and resolveSecret catches that.
     */
    public static String decodeSecret(String encodeStr, String decodeKey) throws Exception {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{encodeStr, decodeKey}, null, true, 9546, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11528);
        byte[] encodeBytes = Base64.decode(encodeStr, 0);
        String decodeStr = new String(encodeBytes, "UTF-8").replace(decodeKey, "");
        AppMethodBeat.o(11528);
        return decodeStr;
    }

    /**
     * Interleaves the last six characters of each id: ids ending in abcdef and uvwxyz give
     * aubvcwdxeyfz. The timestamp's decimal text is put in front of that string for the first MD5,
     * and accId is appended to the resulting hash for the second.
     */
    public static String generateEncryptKey(int timestamp, String accId, String userUid) {
        Object[] objArr = new Object[3];
        objArr[0] = new Integer(timestamp);
        objArr[1] = accId;
        objArr[2] = userUid;
        PatchResult patchResult = PatchDispatcher.dispatch(objArr, null, true, 9546, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11530);
        // isAnyEmpty is true for null or empty values, so either id missing stops key generation
        // here.
        if (StringUtils.isAnyEmpty(accId, userUid)) {
            NullPointerException nullPointerException = new NullPointerException("can not generate encryptKey, param is null");
            AppMethodBeat.o(11530);
            throw nullPointerException;
        }
        char[] accIDs = lastSixChars(accId);
        char[] uids = lastSixChars(userUid);
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < 6) {
            builder.append(accIDs[i]);
            builder.append(uids[i]);
            i++;
        }
        String encryptStr = MD5.encode(timestamp + builder.toString());
        String encryptKey = MD5.encode(encryptStr + accId);
        AppMethodBeat.o(11530);
        return encryptKey;
    }

    /**
     * 同步 useMercury 开关
     */
    public static void syncMercuryFlag() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 9546, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(11533);
        // While logged out no request is made, and the stored flag keeps its previous value.
        if (!AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(11533);
            return;
        }
        IMApi.INSTANCE.fetchSdkConfig().subscribe(new XxqResultSubscriber<Object>() {
            @Override
            public void onSuccesses(@Nullable Object data) {
                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 9545, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11517);
                super.onSuccesses(data);
                if (data != null) {
                    try {
                        // A missing or non-boolean field stores false, while text that is not
                        // valid JSON leaves the preference unchanged and is only logged.
                        boolean useMercury = new JSONObject(data.toString()).optBoolean("useMercury", false);
                        GeneralPreference.getInstance().putBoolean("useMercury", useMercury);
                    } catch (Exception e) {
                        LogUtil.d("[IMChannel] 获取通道异常");
                    }
                }
                AppMethodBeat.o(11517);
            }
        });
        AppMethodBeat.o(11533);
    }

    /**
     * Right-pads short strings with zeros to length six, so "ab12" becomes "ab1200", then takes
     * the last six characters; the result always has exactly six elements. A null str throws
     * NullPointerException.
     */
    public static char[] lastSixChars(String str) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str}, null, true, 9546, 4);
        if (patchResult.isSupported) {
            return (char[]) patchResult.result;
        }
        AppMethodBeat.i(11531);
        String strNew = str;
        if (str.length() < 6) {
            strNew = str + String.format("%0" + (6 - strNew.length()) + "d", 0);
        }
        char[] result = strNew.substring(strNew.length() - 6).toCharArray();
        AppMethodBeat.o(11531);
        return result;
    }

    public static String resolveSecret(MessageSecretVO secretVO) {
        String password;
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{secretVO}, null, true, 9546, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11526);
        // A null VO yields "" without reporting an error.
        if (secretVO == null) {
            AppMethodBeat.o(11526);
            return "";
        }
        if (secretVO.isNeedDecrypt()) {
            try {
                String accId = XYZUserInfoService.instance.getAccId("");
                String uid = XYZUserInfoService.instance.getUid("");
                // The timestamp argument is a constant, so the key depends only on the two ids; an
                // empty id makes generateEncryptKey throw into the catch below.
                String key = generateEncryptKey(30, accId, uid);
                password = decodeSecret(secretVO.getSecret(), key);
            } catch (Exception e) {
                e.printStackTrace();
                Soraka.instance.reportErrorWithContent("IM", "IM_SECRET_FAILED", "解密失败", Log.getStackTraceString(e));
                LogUtil.d("[IMLogin]:pwd analysis error");
                AppMethodBeat.o(11526);
                return "";
            }
        } else {
            password = secretVO.getSecret();
        }
        AppMethodBeat.o(11526);
        return password;
    }

    /**
     * Returns without ever calling callback when IM is already logged in, so callers must not wait
     * on it in that case.
     */
    public static void fetchSecret(final IMessageSecretCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{callback}, null, true, 9546, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11523);
        if (IMService.getInstance().getAccountManager().isLogin()) {
            LogUtil.info("MessageSecretHelper 云信已经登陆 ");
            AppMethodBeat.o(11523);
            return;
        }
        // Errors go to RetryWithDelay, which decides whether the request is subscribed again
        // before the subscriber sees a failure.
        IMApi.INSTANCE.fetchMessageSecret().retryWhen(new RetryWithDelay()).subscribe(new XxqResultSubscriber<MessageSecretVO>() {
            public void onLoginSecret(MessageSecretVO secretVO) {
                if (PatchDispatcher.dispatch(new Object[]{secretVO}, this, false, 9544, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11510);
                super.onSuccesses(secretVO);
                LogUtil.info("MessageSecretHelper 登录云信获取加密密码成功   iMessageSecretCallback:" + callback);
                IMessageSecretCallback iMessageSecretCallback = callback;
                // With a null callback the request still completes, but the secret is not
                // resolved.
                if (iMessageSecretCallback != null) {
                    iMessageSecretCallback.onSecretReady(MessageSecretHelper.getMessageSecret(secretVO));
                }
                AppMethodBeat.o(11510);
            }

            @Override // com.ixrovio.network.XxqResultSubscriber
            public void onSuccesses(MessageSecretVO messageSecretVO) {
                AppMethodBeat.i(11513);
                onLoginSecret(messageSecretVO);
                AppMethodBeat.o(11513);
            }
        });
        AppMethodBeat.o(11523);
    }
}
