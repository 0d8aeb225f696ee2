/*
 * Static helpers for the chat room code. They read flag and text values out of maps and fastjson
 * objects, falling back to a second key, and shorten text by character count or by display width.
 * They also build nine-patch bubble drawables from paths, bitmaps or files, open the overlay and
 * app-details settings screens, load asset typefaces, and convert play types, URLs, audio
 * durations, clipboard text and 16-bit sample arrays. The class holds no mutable state; its only
 * fields are constants for the nine-patch chunk. All three bubble builders pass their stretch
 * rectangle through buildNinePatchChunk, and checkOverlayPermission routes its dialog's positive
 * button to openOverlayPermissionSettings.
 */
package com.elralix.chatroom.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomModule;
import com.elralix.chatroom.R;
import com.elralix.chatroom.model.PlayType;
import com.velvatra.commonlib.utils.res.ResourceUtil;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.DateUtil;
import com.velvatra.util.base.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Map;

public class CommonUtils {

    /**
     * In this and the other instrumented methods, each return path calls AppMethodBeat.o with the
     * same id passed to AppMethodBeat.i, which is why early returns below repeat that call.
     */
    public static boolean isFlagOn(String flag) {
        AppMethodBeat.i(9690);
        // Only the exact text "1" gives true; null, "", "01" and " 1" all give false.
        boolean result = !TextUtils.isEmpty(flag) && "1".equals(flag);
        AppMethodBeat.o(9690);
        return result;
    }

    public static boolean isIntegerOne(Integer value) {
        AppMethodBeat.i(9691);
        // The null check runs before unboxing, so a null Integer yields false instead of throwing.
        boolean result = value != null && value == 1;
        AppMethodBeat.o(9691);
        return result;
    }

    /**
     * Returns null when the map is null, the key is absent, the stored value is null, or its type
     * is anything other than String, Integer or Boolean; a Long 5 or a Double 1.0, for example,
     * also give null.
     */
    public static String getStringValue(Map<String, Object> map, String key) {
        AppMethodBeat.i(9692);
        String value = null;
        Object obj;
        if (map != null && map.containsKey(key)) {
            obj = map.get(key);
            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Integer) {
                value = String.valueOf(obj);
            } else if (obj instanceof Boolean) {
                // Booleans become flag text that isFlagOn and isOneFlag can read: true gives "1"
                // and false gives "0".
                value = (Boolean) obj ? "1" : "0";
            }
        }
        AppMethodBeat.o(9692);
        return value;
    }

    public static boolean isOneFlag(String key) {
        AppMethodBeat.i(9690);
        boolean result = "1".equals(key);
        AppMethodBeat.o(9690);
        return result;
    }

    public static boolean isNotOneFlag(String key) {
        AppMethodBeat.i(9690);
        // Negation of isOneFlag, so null and empty keys count as not one and return true.
        boolean result = !"1".equals(key);
        AppMethodBeat.o(9690);
        return result;
    }

    /**
     * The cast is unchecked, so a stored value of another type is not caught here; the
     * ClassCastException surfaces where the caller assigns the result to its expected type. A
     * missing key or a null map gives null.
     */
    public static <T> T getObjectValue(Map<String, Object> map, String key) {
        AppMethodBeat.i(9693);
        Object value = null;
        if (map != null && map.containsKey(key)) {
            value = map.get(key);
        }
        AppMethodBeat.o(9693);
        return (T) value;
    }

    /**
     * Parses the date with DateUtil and returns the age as text; when parsing yields no Calendar,
     * the fixed text "18" is returned.
     */
    public static String getAgeFromBirthday(String birthday) {
        AppMethodBeat.i(9694);
        Calendar calendar = DateUtil.parseDate(birthday);
        if (calendar != null) {
            int age = DateUtil.getAge(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Ages of 100 or more are capped, so 100 and 120 both give "99", while 99 itself
            // passes through the else branch unchanged.
            if (age >= 100) {
                AppMethodBeat.o(9694);
                return "99";
            } else {
                String ageText = "" + age;
                AppMethodBeat.o(9694);
                return ageText;
            }
        }
        AppMethodBeat.o(9694);
        return "18";
    }

    /**
     * Cuts by UTF-16 char count and appends three dots, so the result can be up to length + 3
     * chars: ("abcdef", 3) gives "abc...", and ("abc", 3) returns "abc" unchanged. Null or empty
     * input gives "", whereas ellipsizeByWidth returns such input as is.
     */
    public static String ellipsize(String str, int length) {
        AppMethodBeat.i(9695);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(9695);
            return "";
        }

        String result = str.length() > length ? (str.substring(0, length) + "...") : str;
        AppMethodBeat.o(9695);
        return result;
    }

    /**
     * Falls back to backupKey whenever the first value is null or empty. The backup is returned as
     * read, so it may itself be null or empty; json must be non-null.
     */
    public static String getFirstNonEmptyJsonString(JSONObject json, String key, String backupKey) {
        AppMethodBeat.i(9696);
        String value = json.getString(key);
        if (TextUtils.isEmpty(value)) {
            value = json.getString(backupKey);
            AppMethodBeat.o(9696);
            return value;
        } else {
            AppMethodBeat.o(9696);
            return value;
        }
    }

    /**
     * A value of zero or below, such as "0" or "-3", switches to backupKey, as does an empty one.
     * A value that is not an integer makes Integer.valueOf throw NumberFormatException instead of
     * falling back. The backup value is not checked.
     */
    public static String getPositiveJsonStringOrFallback(JSONObject json, String key, String backupKey) {
        AppMethodBeat.i(9696);
        String value = json.getString(key);
        if (TextUtils.isEmpty(value) || Integer.valueOf(value) <= 0) {
            value = json.getString(backupKey);
            AppMethodBeat.o(9696);
            return value;
        } else {
            AppMethodBeat.o(9696);
            return value;
        }
    }

    /**
     * Map counterpart of getFirstNonEmptyJsonString, read through getStringValue. A Boolean false
     * under key therefore yields "0", which is non-empty and is returned without consulting
     * backupKey.
     */
    public static String getFirstNonEmptyString(Map<String, Object> map, String key, String backupKey) {
        AppMethodBeat.i(9697);
        String value = getStringValue(map, key);
        if (TextUtils.isEmpty(value)) {
            value = getStringValue(map, backupKey);
            AppMethodBeat.o(9697);
            return value;
        } else {
            AppMethodBeat.o(9697);
            return value;
        }
    }

    /**
     * Like getPositiveJsonStringOrFallback but parsed with ConvertUtils.parseInt. A Boolean false
     * stored under key reads as "0" and falls through to backupKey, while true ("1") is kept.
     */
    public static String getFirstPositiveString(Map<String, Object> map, String key, String backupKey) {
        AppMethodBeat.i(9697);
        String value = getStringValue(map, key);
        if (TextUtils.isEmpty(value) || ConvertUtils.parseInt(value) <= 0) {
            value = getStringValue(map, backupKey);
            AppMethodBeat.o(9697);
            return value;
        } else {
            AppMethodBeat.o(9697);
            return value;
        }
    }

    /**
     * Counts wide characters as two columns and others as one, copying characters while the
     * running total stays within width. Example with width 4: "ab中文" adds 1, 1 and 2 to reach 4
     * and keeps "ab中"; 文 would make 6, so the result is "ab中..". Null or empty input is returned
     * as is.
     */
    public static String ellipsizeByWidth(String str, int width) {
        AppMethodBeat.i(9695);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(9695);
            return str;
        }

        int tmpWidth = 0;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (isWideCharacter(str.charAt(i))) {
                tmpWidth += 2;
            } else {
                tmpWidth++;
            }
            if (tmpWidth > width) {
                // The two dots are not counted against width, so the returned text can exceed it
                // by two columns.
                result.append("..");
                break;
            } else {
                result.append(str.charAt(i));
            }
        }
        String resultText = result.toString();
        AppMethodBeat.o(9695);
        return resultText;
    }

    /**
     * 打开浮窗权限管理页
     * @param context 上下文
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void openOverlayPermissionSettings(Context context) {
        AppMethodBeat.i(9698);
        try {
            // The package: URI opens the settings entry for this app itself.
            // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23, as the TargetApi annotation
            // marks, so callers check the SDK level first, as checkOverlayPermission does.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Unlike openAppDetailsSettings, no FLAG_ACTIVITY_NEW_TASK is added, so the context
            // should be an Activity; with any other context startActivity throws and the catch
            // below shows the toast.
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to launch, such as no activity handling the intent, is logged and
            // reported with a toast rather than thrown to the caller.
            e.printStackTrace();
            ToastUtil.showShortAsync("浮窗权限获取失败，请尝试在“系统设置”中手动开启");
        }
        AppMethodBeat.o(9698);
    }

    /**
     * 设置页面
     * @param context 上下文
     */
    public static void openAppDetailsSettings(Context context) {
        AppMethodBeat.i(9698);
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortAsync("系统权限获取异常，请尝试在“系统设置”中手动开启");
        }
        AppMethodBeat.o(9698);
    }

    // .9气泡相关的缩放点数
    private static final int NINE_PATCH_WAS_DIVIDED = 1;
    /**
     * Two x divs and two y divs give one stretch span on each axis, taken from the left/right and
     * top/bottom of the Rect passed to buildNinePatchChunk.
     */
    private static final int NINE_PATCH_X_DIV_COUNT = 2;
    private static final int NINE_PATCH_Y_DIV_COUNT = 2;
    /**
     * Nine colour slots match the (2 + 1) × (2 + 1) regions that the two pairs of divs split the
     * image into.
     */
    private static final int NINE_PATCH_COLOR_COUNT = 9;

    /**
     * .9气泡创建
     * @param path .9气泡路径
     */
    public static NinePatchDrawable createNinePatchDrawableFromPath(String path) {
        AppMethodBeat.i(9699);
        Bitmap bitmap;
        // An empty path falls back to the bundled chatroom_msg_bg_pop bubble; otherwise the file
        // is decoded at full size (inSampleSize 1). A missing or undecodable file gives a null
        // bitmap and so a null result.
        if (TextUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.chatroom_msg_bg_pop);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap == null) {
            AppMethodBeat.o(9699);
            return null;
        }

        // The stretch area is the single pixel at the bitmap centre. For a 120 × 80 bitmap, x = 60
        // and y = 40, and the Rect spans 60..61 by 40..41, so only that column and row grow when
        // the drawable is resized.
        int x = (int) (bitmap.getWidth() * 0.5);
        int y = (int) (bitmap.getHeight() * 0.5);

        Rect center = new Rect(x, y, x + 1, y + 1);
        byte[] chunk = buildNinePatchChunk(center);
        // The same fixed padding in pixels is used whatever the bitmap size.
        Rect padding = new Rect(48, 42, 48, 42);
        NinePatchDrawable drawable = new NinePatchDrawable(ResourceUtils.getResources(), bitmap, chunk, padding, null);
        AppMethodBeat.o(9699);
        return drawable;
    }

    /**
     * .9气泡创建
     * @param bitmap .9气泡Bitmap
     */
    public static NinePatchDrawable createNinePatchDrawable(Bitmap bitmap) {
        AppMethodBeat.i(9700);
        // Same centre-pixel stretch and fixed padding as createNinePatchDrawableFromPath, but for
        // a bitmap already in memory; null in gives null out.
        if (bitmap == null) {
            AppMethodBeat.o(9700);
            return null;
        }
        int x = (int) (bitmap.getWidth() * 0.5);
        int y = (int) (bitmap.getHeight() * 0.5);

        Rect center = new Rect(x, y, x + 1, y + 1);
        byte[] chunk = buildNinePatchChunk(center);
        Rect padding = new Rect(48, 42, 48, 42);
        NinePatchDrawable drawable = new NinePatchDrawable(ResourceUtils.getResources(), bitmap, chunk, padding, null);
        AppMethodBeat.o(9700);
        return drawable;
    }

    /**
     * .9气泡创建
     * @param file        .9气泡文件
     * @param bubbleWidth 气泡宽度,单位px
     */
    public static Drawable createDrawableFromFile(File file, int bubbleWidth, float midScale) {
        // Falls back to a plain ColorDrawable whenever the file is absent, cannot be read or does
        // not decode, so callers always get a non-null Drawable; file itself must be non-null.
        AppMethodBeat.i(9701);
        Bitmap bitmap = null;
        // The stream opened here is closed by this method once decoding is done.
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            ColorDrawable colorDrawable = new ColorDrawable(ResourceUtil.getColor(R.color.color_718CFF));
            AppMethodBeat.o(9701);
            return colorDrawable;
        }

        // Only the x stretch depends on the image: midScale picks the column, so width 200 with
        // midScale 0.5 gives column 100..101. The y div runs from 0 to bubbleWidth, a length taken
        // from the caller rather than from the bitmap height.
        int x = (int) (bitmap.getWidth() * midScale);
        Rect center = new Rect(x, 0, x + 1, bubbleWidth);
        byte[] chunk = buildNinePatchChunk(center);
        // The centre Rect also serves as the padding argument, so the padding is left x, top 0,
        // right x + 1 and bottom bubbleWidth, in pixels.
        NinePatchDrawable drawable = new NinePatchDrawable(EnvironmentService.getInstance().getContext().getResources(), bitmap, chunk, center, null);
        AppMethodBeat.o(9701);
        return drawable;
    }


    /**
     * 拿到.9气泡的数据
     * @param stretchRect .9气泡图片拉伸点范围
     */
    public static byte[] buildNinePatchChunk(Rect stretchRect) {
        AppMethodBeat.i(9702);
        if (stretchRect == null) {
            AppMethodBeat.o(9702);
            return null;
        }
        // The 84 bytes hold four header bytes, seven ints, four div ints and nine colour ints: 4 +
        // 7×4 + 4×4 + 9×4 = 84.
        int dataSize = 84;
        // ByteBuffer defaults to big-endian; nativeOrder makes each int's bytes follow the running
        // device's own layout.
        ByteBuffer buffer = ByteBuffer.allocate(dataSize).order(ByteOrder.nativeOrder());

        // 4 1 byte values
        buffer.put((byte) NINE_PATCH_WAS_DIVIDED);
        buffer.put((byte) NINE_PATCH_X_DIV_COUNT);
        buffer.put((byte) NINE_PATCH_Y_DIV_COUNT);
        buffer.put((byte) NINE_PATCH_COLOR_COUNT);

        // 32 bit values
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        // 4 div values
        buffer.putInt(stretchRect.left);
        buffer.putInt(stretchRect.right);
        buffer.putInt(stretchRect.top);
        buffer.putInt(stretchRect.bottom);

        // 9 color values
        for (int i = 0; i < NINE_PATCH_COLOR_COUNT; i++) {
            buffer.putInt(1);
        }
        byte[] array = buffer.array();
        AppMethodBeat.o(9702);
        return array;
    }

    /**
     * 检查浮窗权限，如果没有打开则提醒
     * @param context                上下文
     * @param isNeedDialogHint 是否提示
     */
    public static boolean checkOverlayPermission(Context context, boolean isNeedDialogHint, NewDialogUtil.DialogCallback callback) {
        // Returns true when overlays may be drawn, which includes every device below API 23 where
        // no runtime check exists. It returns false for a null context or a missing permission.
        // The result is decided before the user answers any dialog.
        AppMethodBeat.i(9703);
        if (context == null) {
            AppMethodBeat.o(9703);
            return false;
        }

        boolean isShowHint = false;

        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            isShowHint = true;
        }

        // Without isNeedDialogHint the method only reports the missing permission; with it, the
        // dialog's buttons go to handleOverlayDialogAction.
        if (isShowHint && isNeedDialogHint) {
            // 显示AlertDialog
            NewDialogUtil.showDialog(context, context.getString(R.string.float_window_permission), R.string.go_setting, R.string.close, (dialog, action) -> handleOverlayDialogAction(context, callback, dialog, action));
        }
        AppMethodBeat.o(9703);
        return !isShowHint;
    }

    /**
     * The dialog is dismissed before either branch runs. The positive button opens the overlay
     * settings without notifying callback; every other action is passed to callback, which must
     * then be non-null.
     */
    private static void handleOverlayDialogAction(Context context, NewDialogUtil.DialogCallback callback, Dialog dialog, NewDialogUtil.DialogAction action) {
        AppMethodBeat.i(9711);
        dialog.dismiss();
        if (action == NewDialogUtil.DialogAction.POSITIVE) {
            openOverlayPermissionSettings(context);
        } else {
            callback.onClick(dialog, action);
        }
        AppMethodBeat.o(9711);
    }

    public static void applyDinTypeface(TextView textView) {
        AppMethodBeat.i(9704);
        // Each call loads the font from assets again through loadDinTypeface; nothing is cached
        // here.
        textView.setTypeface(loadDinTypeface(textView.getContext()));
        AppMethodBeat.o(9704);
    }

    public static void applyIconTypeface(TextView textView) {
        AppMethodBeat.i(9704);
        applyIconTypefaceWithText(textView, 0);
        AppMethodBeat.o(9704);
    }

    public static void applyIconTypefaceToAll(TextView... textViews) {
        AppMethodBeat.i(9705);
        for (TextView textView : textViews) {
            applyIconTypefaceWithText(textView, 0);
        }
        AppMethodBeat.o(9705);
    }

    public static void applyIconTypefaceWithText(TextView textView, int stringId) {
        AppMethodBeat.i(9706);
        Context context = textView.getContext();
        Typeface iconfontTypeface = loadIconTypeface(context);
        // A stringId of 0 or below leaves the current text alone and only swaps the typeface,
        // which is how applyIconTypeface and applyIconTypefaceToAll use it.
        if (stringId > 0) {
            String text = context.getString(stringId);
            textView.setText(text);
        }
        textView.setTypeface(iconfontTypeface);
        AppMethodBeat.o(9706);
    }

    public static Typeface loadDinTypeface(Context context) {
        AppMethodBeat.i(9707);
        // Typeface.createFromAsset builds a new Typeface on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensed-Bold.otf");
        AppMethodBeat.o(9707);
        return typeface;
    }

    public static Typeface loadIconTypeface(Context context) {
        AppMethodBeat.i(9707);
        Typeface fromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont/chatroom_iconfont.ttf");
        AppMethodBeat.o(9707);
        return fromAsset;
    }

    /**
     * RADIO 返回 1
     * FUN、BLIND_DATE、PERSONAL、TICK 返回 2
     * SEND_ORDER 返回 3，其他返回 0
     */
    public static int getPlayTypeCategory(PlayType type) {
        AppMethodBeat.i(9708);
        // RADIO is tested before the switch. A null type fails that test and then makes the switch
        // throw NullPointerException, since switching on a null enum throws.
        if (type == PlayType.RADIO) {
            AppMethodBeat.o(9708);
            return 1;
        }
        switch (type) {
            case FUN:
            case BLIND_DATE:
            case TICK:
            case PERSONAL:
                AppMethodBeat.o(9708);
                return 2;
            case SEND_ORDER:
                AppMethodBeat.o(9708);
                return 3;
            default:
                AppMethodBeat.o(9708);
                return 0;
        }
    }

    public static boolean isHttpUrl(String url) {
        AppMethodBeat.i(9690);
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            AppMethodBeat.o(9690);
            return true;
        }
        AppMethodBeat.o(9690);
        return false;
    }

    public static long getAudioDurationSeconds(String audioPath) {
        AppMethodBeat.i(9709);
        long seconds = -1L;
        // Finds external MediaStore audio whose DATA column starts with audioPath (LIKE with a
        // trailing %). A path that is a prefix of several files takes whichever row comes first,
        // and any % or _ inside audioPath acts as a wildcard. The result is 0 when no cursor comes
        // back, -1 when no row matches, and otherwise whole seconds.
        Cursor cursor = ChatRoomModule.getContext().getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                android.provider.MediaStore.Audio.Media.DATA + " like ?", new String[]{audioPath + "%"}, null);
        if (cursor == null) {
            AppMethodBeat.o(9709);
            return 0L;
        }
        // return in seconds
        if (cursor != null && cursor.moveToFirst()) {
            // Integer division truncates, so a DURATION of 2999 ms gives 2.
            seconds = cursor.getLong(cursor
                    .getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION)) / 1000;
        }
        cursor.close();
        AppMethodBeat.o(9709);
        return seconds;
    }

    public static boolean isActivityNamed(Activity activity, String name) {
        AppMethodBeat.i(9710);
        if (activity == null) {
            AppMethodBeat.o(9710);
            return false;
        }

        // Only the simple class name is compared, so same-named classes in different packages both
        // match; a null name never matches.
        boolean isEqual = TextUtils.equals(name, activity.getClass().getSimpleName());
        AppMethodBeat.o(9710);
        return isEqual;
    }

    public static boolean copyToClipboard(String content) {
        AppMethodBeat.i(9690);
        try {
            ClipboardManager cmb = (ClipboardManager) EnvironmentService.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Any exception, including one from a null clipboard service, returns false instead of
            // propagating. The clip label is always the fixed text "Label".
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        } catch (Exception e) {
            AppMethodBeat.o(9690);
            return false;
        }
        AppMethodBeat.o(9690);
        return true;
    }

    public static short[] bytesToShorts(byte[] data) {
        // Reads little-endian 16-bit pairs, so bytes 0x34, 0x12 become 0x1234. An odd trailing
        // byte is dropped because the length is halved with >> 1; data must be non-null.
        short[] dst = new short[data.length >> 1];
        for (int i = 0; i < dst.length; i++) {
            // & 0xff stops sign extension, so a low byte of 0x80 contributes 0x0080 rather than
            // setting the high bits.
            dst[i] = (short) ((data[i * 2] & 0xff) | ((data[i * 2 + 1] & 0xff) << 8));
        }
        return dst;
    }


    public static byte[] shortsToBytes(short[] data) {
        // Inverse of bytesToShorts, writing the low byte first and then the high byte: 0x1234
        // becomes 0x34, 0x12. So shortsToBytes(bytesToShorts(b)) returns b for any even-length b.
        byte[] dst = new byte[data.length << 1];
        for (int i = 0; i < data.length; i++) {
            dst[i * 2] = (byte) data[i];
            dst[i * 2 + 1] = (byte) (data[i] >> 8);
        }
        return dst;
    }

    /**
     * 是否是全角字符
     * @param ch 字符
     */
    private static boolean isWideCharacter(char ch) {
        // Narrow means code points 32–127 (ASCII space through DEL) or U+FF61–U+FF9F. Everything
        // else, including control characters below 32 and CJK text, counts as wide.
        if (ch >= 32 && ch <= 127 || ch >= 65377 && ch <= 65439) {
            return false;
        }
        return true;
    }

}
