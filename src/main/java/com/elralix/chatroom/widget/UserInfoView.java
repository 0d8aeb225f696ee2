/*
 * Inflates a profile layout into this LinearLayout, caches its child views once in initViews, and
 * fills them from a UserInfo in bindUserInfo. Every constructor runs initViews, so the child
 * fields are set before any bind call can use them. Binding loads the avatar image, sets the
 * nickname in the user's own color, the formatted ID, the age badge, the fan count and the
 * signature, and makes the avatar open the image gallery with that one picture when tapped.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.router.RouterManager;
import com.elralix.chatroom.usermanage.UserInfo;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;

/**
 * description ：显示用户头像、昵称、ID、年龄、粉丝数和签名的view
 */
public class UserInfoView extends LinearLayout {

    /**
     * Child views found in the inflated layout by initViews; they stay null until it runs, which
     * every constructor does.
     */
    ImageView avatarView;
    TextView nicknameView;
    ViewUserAge userAgeView;
    TextView fansCountView;
    TextView idView;
    TextView signView;

    public UserInfoView(Context context) {
        super(context);
        AppMethodBeat.i(9981);
        initViews(context);
        AppMethodBeat.o(9981);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9982);
        initViews(context);
        AppMethodBeat.o(9982);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(9983);
        initViews(context);
        AppMethodBeat.o(9983);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the returned
     * view is this and the lookups below search its subtree; calling it again would add a second
     * copy of the layout.
     */
    public void initViews(Context context) {
        AppMethodBeat.i(9981);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_croom_user_info, this);
        avatarView = view.findViewById(R.id.ivAvatar);
        nicknameView = view.findViewById(R.id.tvNickname);
        idView = view.findViewById(R.id.tv_id);
        userAgeView = view.findViewById(R.id.userAge);
        fansCountView = view.findViewById(R.id.tvFansCount);
        signView = view.findViewById(R.id.tvUserSign);
        AppMethodBeat.o(9981);
    }

    public void bindUserInfo(UserInfo user) {
        AppMethodBeat.i(9984);
        // A null user is ignored, which leaves whatever was bound before on screen.
        if (user != null) {
            ImageLoader.loadImage((Object) user.getAvatar(), avatarView);
            // The gallery takes a list, so the single avatar URL is wrapped; the click lambda
            // captures this list, and a new one replaces it on each bind.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(user.getAvatar());
            avatarView.setOnClickListener(v -> previewImages(arrayList, v));

            String nickName = user.getNickname();
            nicknameView.setText(nickName);
            nicknameView.setTextColor(ResourceUtils.parseColor(user.getChatroomNicknameColor()));
            idView.setText(ResourceUtils.getString(R.string.format_id, user.getYppNo()));
            userAgeView.bindUserInfoDetail(user.getGender(), user.getBirthday(), user.isAuth(), user.getDiamondVipIcon(), 0);
            // A null or empty signature hides the line with GONE, so it takes no space, and clears
            // any text left from an earlier bind.
            if (!TextUtils.isEmpty(user.getSign())) {
                signView.setText(user.getSign());
                signView.setVisibility(VISIBLE);
            } else {
                signView.setText("");
                signView.setVisibility(GONE);
            }

            fansCountView.setVisibility(View.VISIBLE);
            fansCountView.setText(user.getFansNum());
        }
        AppMethodBeat.o(9984);
    }

    /**
     * Opens the image gallery route with the given image URLs.
     */
    private static void previewImages(ArrayList<String> images, View view) {
        AppMethodBeat.i(9985);
        RouterManager.openImageGallery(images);
        AppMethodBeat.o(9985);
    }
}
