/*
 * Builds and shows a bottom action sheet: a dialog fragment with an optional title, a vertical
 * list of selectable items and a cancel button. The nested Builder collects every setting. Its
 * show creates the fragment holding that same Builder, and initViews later reads it to style the
 * title, the cancel button and the list. setupWindow then sizes the window to full width and three
 * quarters of the screen height, anchors it at the bottom and dims what is behind it. Item taps
 * and cancel taps are reported to the Builder's listener; only the cancel button and an enabled
 * outside tap dismiss the sheet.
 */
package com.velvatra.lux.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuxActionSheet extends LuxBaseDialogFragment {

    /**
     * Null for any instance made through the public no-argument constructor. The setup methods,
     * canceledOnTouchOutside and getDimAmount all check for that case.
     */
    private Builder builder;

    private TextView titleView;

    private RecyclerView recyclerView;

    private LuxButton cancelButton;

    private FrameLayout titleFrame;

    /**
     * The fragment framework needs a public no-argument constructor to re-create fragments. An
     * instance made this way has no builder, so no title, list or cancel handler is set up.
     */
    public LuxActionSheet() {
    }

    private LuxActionSheet(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null for a sheet made through the no-argument constructor.
     */
    @SuppressWarnings("WeakerAccess")
    public static Builder getBuilder(LuxActionSheet actionSheet) {
        return actionSheet.builder;
    }

    /**
     * Wired to the root view, so a tap that no child view handles lands here. When no builder is
     * set, canceledOnTouchOutside returns true, so such a tap dismisses the sheet.
     */
    @SuppressWarnings("unused")
    private void onRootClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16442, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(62527);
        if (canceledOnTouchOutside()) {
            dismiss();
        }
        AppMethodBeat.o(62527);
    }

    /**
     * Only setupCancelButton attaches this, and it does so only after confirming the builder is
     * non-null, so builder is not dereferenced as null here. The listener is told before the sheet
     * is dismissed.
     */
    private void onCancelClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16442, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(62525);
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
        dismiss();
        AppMethodBeat.o(62525);
    }

    /**
     * Sets the list's top padding to the title frame's current height, so the first item starts
     * below the title. For a 48 px tall frame, the list gets 48 px of top padding.
     */
    private void adjustTitlePadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16442, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(62523);
        int padding = titleFrame.getHeight();
        recyclerView.setPadding(0, padding, 0, 0);

        // Changing the padding can leave the list scrolled. Returning to the first item keeps it
        // visible just under the title.
        recyclerView.scrollToPosition(0);
        AppMethodBeat.o(62523);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lux_action_sheet_layout;
    }

    /**
     * The four views must be looked up before the setup calls below, because each of those calls
     * uses them.
     */
    @Override
    public void initViews(@NotNull View root) {
        if (PatchDispatcher.dispatch(new Object[]{root}, this, false, 16442, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62509);
        titleView = (TextView) root.findViewById(R.id.actionSheetTitle);
        recyclerView = (RecyclerView) root.findViewById(R.id.actionSheetRv);
        cancelButton = (LuxButton) root.findViewById(R.id.actionSheetCancel);
        titleFrame = (FrameLayout) root.findViewById(R.id.actionSheetTitleFr);

        root.setOnClickListener(this::onRootClick);

        setupTitle();
        setupCancelButton();
        setupRecyclerView();
        AppMethodBeat.o(62509);
    }

    /**
     * Only overrides what the builder sets. A null color array, a color of 0 or empty text leaves
     * the layout's own styling in place.
     */
    public final void setupCancelButton() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16442, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(62517);
        if (builder == null) {
            AppMethodBeat.o(62517);
            return;
        }

        if (builder.gradientColors != null) {
            cancelButton.setAllStateColors(builder.gradientColors);
        }

        // A value of 0 means "not set", so a fully transparent black color cannot be applied here.
        if (builder.cancelTextColor != 0) {
            cancelButton.setTextColor(builder.cancelTextColor);
        }

        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelButton.setText(builder.cancelText);
        }

        // The click handler is attached only when a builder exists.
        cancelButton.setOnClickListener(this::onCancelClick);
        AppMethodBeat.o(62517);
    }

    /**
     * titleSize and titleColor use 0 as "not set". setTextSize(int) goes to
     * TextView.setTextSize(float), which treats the value as sp.
     */
    public final void setupTitle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16442, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(62518);
        if (builder == null) {
            AppMethodBeat.o(62518);
            return;
        }
        titleView.setText(builder.title);

        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }

        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }

        // Bold is faked on the text paint instead of through a typeface, so it applies whatever
        // font the layout uses.
        titleView.getPaint().setFakeBoldText(builder.boldTitle);

        // With no title, the frame is hidden and the list's top padding is reset to 0, so no gap
        // is left above the first item.
        if (TextUtils.isEmpty(builder.title)) {
            titleFrame.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            titleFrame.setVisibility(View.VISIBLE);
            // The frame's height is 0 until it has been laid out. Posting to the frame runs
            // adjustTitlePadding after layout, when getHeight returns the real value.
            titleFrame.post(LuxActionSheet.this::adjustTitlePadding);
        }
        AppMethodBeat.o(62518);
    }

    /**
     * With a null model list, no layout manager or adapter is set and the list stays empty. The
     * adapter reads builder.models on every call instead of holding its own copy.
     */
    public final void setupRecyclerView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16442, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(62511);
        if (builder == null) {
            AppMethodBeat.o(62511);
            return;
        }

        if (builder.models != null) {
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(new RecyclerView.Adapter<ActionSheetViewHolder>() {

                @NonNull
                @Override
                public ActionSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    PatchResult patch = PatchDispatcher.dispatch(new Object[]{parent, new Integer(viewType)}, this, false, 16440, 0);
                    if (patch.isSupported) {
                        return (ActionSheetViewHolder) patch.result;
                    }
                    AppMethodBeat.i(61941);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.lux_action_sheet_list_item, parent, false);
                    ActionSheetViewHolder vh = new ActionSheetViewHolder(view);

                    AppMethodBeat.o(61941);
                    return vh;
                }

                @Override
                public void onBindViewHolder(@NonNull ActionSheetViewHolder holder, int position) {
                    if (PatchDispatcher.dispatch(new Object[]{holder, new Integer(position)}, this, false, 16440, 1).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(61943);
                    // The second argument marks the last row. With 3 models, only position 2 gets
                    // true.
                    holder.bind(builder.models.get(position), position == builder.models.size() - 1);
                    // The listener gets the position captured at bind time. Selecting an item does
                    // not dismiss the sheet; that is left to the listener.
                    holder.itemView.setOnClickListener(v -> {
                        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), v}, this, false, 16440, 3).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(61950);
                        if (builder.listener != null) {
                            builder.listener.onItemSelected(position);
                        }
                        AppMethodBeat.o(61950);
                    });
                    AppMethodBeat.o(61943);
                }

                @Override
                public int getItemCount() {
                    PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16440, 2);
                    if (patch.isSupported) {
                        return (Integer) patch.result;
                    }
                    AppMethodBeat.i(61944);
                    // The adapter exists only when models was non-null at setup, so this reads a
                    // list that was present then.
                    int size = builder.models.size();
                    AppMethodBeat.o(61944);
                    return size;
                }
            });
        }
        AppMethodBeat.o(62511);
    }

    @Override
    public void setupWindow(@Nullable Window window) {
        if (PatchDispatcher.dispatch(new Object[]{window}, this, false, 16442, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62497);
        if (window == null) {
            AppMethodBeat.o(62497);
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();

        if (attributes == null) {
            AppMethodBeat.o(62497);
            return;
        }

        attributes.width = getSheetWidth();

        attributes.height = getSheetHeight();

        attributes.gravity = getGravity();

        attributes.dimAmount = getDimAmount();

        // The attribute object is changed in place, and nothing takes effect on the window until
        // it is written back here.
        window.setAttributes(attributes);
        AppMethodBeat.o(62497);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16442, 2);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(62502);
        // Defaults to true both when there is no builder and when the Builder's own default is
        // kept.
        boolean result = builder == null || builder.canceledOnTouchOutside;
        AppMethodBeat.o(62502);
        return result;
    }

    public final int getSheetHeight() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16442, 1);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        AppMethodBeat.i(62500);
        // The product is truncated toward zero. A 2000 px screen gives 1500, and 1999 px gives
        // 1499.
        int result = (int) (LuxScreenUtil.getScreenHeight(getContext()) * 0.75f);
        AppMethodBeat.o(62500);
        return result;
    }

    public final int getSheetWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public final int getGravity() {
        return Gravity.BOTTOM;
    }

    public final float getDimAmount() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16442, 3);
        if (patch.isSupported) {
            return (Float) patch.result;
        }
        AppMethodBeat.i(62504);
        // Only a positive builder value is used. A value of 0 (never set) or a negative one falls
        // back to a 0.5 dim.
        if (builder != null && builder.dimAmount > 0) {
            float result = builder.dimAmount;
            AppMethodBeat.o(62504);
            return result;
        }
        AppMethodBeat.o(62504);
        return 0.5f;
    }

    @Override
    public int windowAnimations() {
        return WINDOW_ANIM_BOTTOM_IN_BOTTOM_OUT;
    }

    /**
     * Setters return the builder so calls can be chained. Ints of 0 and null references mean "keep
     * the layout default" when the sheet is set up.
     */
    public static final class Builder {
        private String title;
        @ColorInt
        private int titleColor;
        private int titleSize;
        private boolean boldTitle;

        @ColorInt
        private int[] gradientColors;
        private String cancelText;
        @ColorInt
        private int cancelTextColor;
        /**
         * Outside taps dismiss by default unless this is turned off.
         */
        private boolean canceledOnTouchOutside = true;

        private List<ActionSheetModel> models;
        private ActionSheetListener listener;
        private float dimAmount;

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setBoldTitle(boolean boldTitle) {
            this.boldTitle = boldTitle;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setGradientColors(int[] gradientColors) {
            this.gradientColors = gradientColors;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(@ColorInt int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setModels(List<ActionSheetModel> models) {
            this.models = models;
            return this;
        }

        /**
         * Wraps each string in an ActionSheetModel, keeping list order, and replaces the models. A
         * null or empty list changes nothing, so models set earlier stay.
         */
        public Builder setItems(List<String> itemStrs) {
            PatchResult patch = PatchDispatcher.dispatch(new Object[]{itemStrs}, this, false, 16441, 0);
            if (patch.isSupported) {
                return (Builder) patch.result;
            }
            AppMethodBeat.i(62010);
            if (itemStrs == null || itemStrs.isEmpty()) {
                AppMethodBeat.o(62010);
                return this;
            }
            List<ActionSheetModel> mds = new ArrayList<>();
            for (String str : itemStrs) {
                mds.add(new ActionSheetModel(str));
            }
            setModels(mds);
            AppMethodBeat.o(62010);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * The new fragment keeps a reference to this builder, not a snapshot of it. Its views read
         * the fields when initViews runs after show.
         */
        public LuxActionSheet show(FragmentManager fragmentManager) {
            PatchResult patch = PatchDispatcher.dispatch(new Object[]{fragmentManager}, this, false, 16441, 1);
            if (patch.isSupported) {
                return (LuxActionSheet) patch.result;
            }
            AppMethodBeat.i(62011);
            LuxActionSheet actionSheet = new LuxActionSheet(this);
            actionSheet.show(fragmentManager);
            AppMethodBeat.o(62011);
            return actionSheet;
        }
    }

}
