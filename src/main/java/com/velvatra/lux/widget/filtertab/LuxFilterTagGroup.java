/*
 * Shows a list of tags as buttons in a RecyclerView, laid out as one horizontal row, a grid or a
 * wrapping flexbox, depending on the group type and span count. The constructor reads XML
 * attributes into the public fields, applies padding, then builds the layout manager and the
 * adapter. That order matters, because updateLayoutManager reads the type, spacing and padding set
 * before it. The adapter reads the color, size and converter fields each time it creates or binds
 * a holder. Setters therefore take effect on the next create or bind; only setType,
 * setJustifyContent and setSpanCount rebuild the layout at once.
 */
package com.velvatra.lux.widget.filtertab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxColorsKt;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.filtertab.taggroup.TagGroupModel;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LuxFilterTagGroup extends RecyclerView {

    public static final String logTag = LuxFilterTagGroup.class.getSimpleName();

    public @interface Type {
    }

    public int verticalSpace;
    public int horizontalSpace;
    public int tagWidth;
    public int tagHeight;
    public int tagGroupType;
    public int spanCount;

    public boolean paddingApplied = false;

    @ColorInt
    public int textColorNormal;
    @ColorInt
    public int textColorSelected;
    public int textSize;
    public int justifyContent;
    @ColorInt
    public int[] tagNormalColors;
    @ColorInt
    public int[] tagSelectedColors;

    public GradientDrawable.Orientation gradientOrientation;

    public ColorStateList textColors;

    public Adapter adapter;

    public LuxTagConvert tagConvert;

    public LuxSimpleTagConvert simpleTagConvert;

    public OnTagClick onTagClick;

    public List<?> tags;

    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs, @Type int tagGroupType) {
        this(context, attrs, 0, tagGroupType);
    }

    /**
     * Every step before initAdapter fills fields that updateLayoutManager and the adapter read, so
     * initAdapter must stay last.
     */
    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Type int tagGroupType) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        tags = new ArrayList<>();
        this.tagGroupType = tagGroupType;

        readStyleAttributes(context, attrs, defStyleAttr);
        applyStylePadding(context, attrs, defStyleAttr);
        initAdapter();
    }

    /**
     * Each color list is parsed from a string attribute; a null or empty result falls back to a
     * one-color array, so the adapter always gets at least one color. Dimensions are cut down to
     * whole pixels.
     */
    public final void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LuxFilterTagGroup, defStyleAttr, 0);
        // The XML value, when present, replaces the type the constructor received.
        tagGroupType = ta.getInt(R.styleable.LuxFilterTagGroup_lux_tagGroupType, tagGroupType);
        tagSelectedColors = LuxColorsKt.parseColorList(ta.getString(R.styleable.LuxFilterTagGroup_lux_tagSelectedColor));
        if (tagSelectedColors == null || tagSelectedColors.length <= 0) {
            tagSelectedColors = new int[]{LuxResourcesKt.getColor(R.color.lux_c20_c)};
        }
        tagNormalColors = LuxColorsKt.parseColorList(ta.getString(R.styleable.LuxFilterTagGroup_lux_tagNormalColor));
        if (tagNormalColors == null || tagNormalColors.length <= 0) {
            tagNormalColors = new int[]{LuxResourcesKt.getColor(R.color.lux_c9)};
        }
        // When the attribute is missing the index is -1, so gradientOrientation stays null and the
        // button gets no explicit orientation.
        int index = ta.getInt(R.styleable.LuxFilterTagGroup_lux_gradientOrientation, -1);
        if (index >= 0) {
            gradientOrientation = LuxButton.toOrientation(index);
        }
        textColorSelected = ta.getColor(R.styleable.LuxFilterTagGroup_lux_textColorSelected, LuxResourcesKt.getColor(R.color.lux_c20));
        textColorNormal = ta.getColor(R.styleable.LuxFilterTagGroup_lux_textColorNormal, LuxResourcesKt.getColor(R.color.lux_c2));
        textSize = (int) (ta.getDimension(R.styleable.LuxFilterTagGroup_lux_textSize, LuxScreenUtil.dp2px(12)));
        horizontalSpace = (int) (ta.getDimension(R.styleable.LuxFilterTagGroup_lux_horizontalSpace, LuxScreenUtil.dp2px(12)));
        verticalSpace = (int) (ta.getDimension(R.styleable.LuxFilterTagGroup_lux_verticalSpace, LuxScreenUtil.dp2px(12)));
        tagHeight = (int) (ta.getDimension(R.styleable.LuxFilterTagGroup_lux_tagHeight, 0));
        tagWidth = (int) (ta.getDimension(R.styleable.LuxFilterTagGroup_lux_tagWidth, 0));
        spanCount = (ta.getInt(R.styleable.LuxFilterTagGroup_lux_spanCount, 0));
        justifyContent = ta.getInt(R.styleable.LuxFilterTagGroup_lux_justifyContent, 0);

        // Must come after the two text colors are read, since createTextColorList builds from
        // those fields.
        textColors = createTextColorList();

        ta.recycle();
    }

    /**
     * The drawable is transparent and sized to the two spacings, so the decoration adds gaps
     * between flex items without drawing anything visible.
     */
    private RecyclerView.ItemDecoration getFlexDecoration() {
        final ShapeDrawable itemDecorator = new ShapeDrawable();
        itemDecorator.setIntrinsicWidth(horizontalSpace);
        itemDecorator.setIntrinsicHeight(verticalSpace);
        itemDecorator.getPaint().setColor(Color.TRANSPARENT);

        FlexboxItemDecoration decoration = new FlexboxItemDecoration(this.getContext());
        decoration.setDrawable(itemDecorator);
        return decoration;
    }

    /**
     * 兼容多种方式指定的border，若未指定border，则返回指定的默认值
     *
     * @param context   context
     * @param attrs     attrs
     * @param style     style attrs
     * @param defStyle  style res id
     * @param defBorder 默认border
     */
    public final int readPaddingDimension(Context context, AttributeSet attrs, int[] style, int defStyle, int defBorder) {
        // The styleable holds a single attribute, so index 0 is always the one requested; if it is
        // missing, defBorder comes back unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, style, defStyle, 0);
        int border = (int) array.getDimension(0, defBorder);
        array.recycle();
        return border;
    }

    /**
     * If android:padding is set, this method leaves the padding alone. Otherwise each side
     * defaults to 12dp, and paddingStart or paddingEnd, when present, replace paddingLeft or
     * paddingRight. For example, with no paddingLeft and paddingStart=8dp, start becomes 8dp. The
     * start and end values are passed to setPadding as left and right.
     */
    public final void applyStylePadding(Context context, AttributeSet attrs, int defStyle) {
        int defaultPadding = LuxScreenUtil.dp2px(12);
        // 指定border的优先级小于padding
        TypedArray padding = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding}, defStyle, 0);
        float border = padding.getDimension(0, -2000);
        padding.recycle();
        // -2000 serves only as a "not set" marker; any real padding, including 0, differs from it.
        if (border == -2000) {
            int top = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingTop}, defStyle, defaultPadding);
            int bottom = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingBottom}, defStyle, defaultPadding);

            // 当属性设置不存在时，返回默认值
            int start = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingLeft}, defStyle, defaultPadding);
            int temp = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingStart}, defStyle, -2000);
            if (temp != -2000) start = temp;

            int end = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingRight}, defStyle, defaultPadding);
            temp = readPaddingDimension(context, attrs, new int[]{android.R.attr.paddingEnd}, defStyle, -2000);
            if (temp != -2000) end = temp;
            setPadding(start, top, end, bottom);
        }
    }

    /**
     * The layout manager is set first. The anonymous adapter reads the outer fields live, so field
     * changes show up on the next create or bind.
     */
    public final void initAdapter() {
        updateLayoutManager();

        adapter = new Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createTagViewHolder(parent, viewType);
            }

            @NonNull
            public LuxFilterTagGroupVH createTagViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The inflated root has no parent, but the button and any custom view sit inside
                // the FrameLayout. That gives them FrameLayout params, which applyItemLayout
                // edits.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.lux_filter_tag_item_layout, null);
                FrameLayout container = view.findViewById(R.id.luxTagItem);
                LuxButton itemBtn = view.findViewById(R.id.luxTagItemButton);
                // tagConvert is checked only when a holder is created, so holders created earlier
                // keep the view type they were made with.
                if (tagConvert != null) {
                    View customView = tagConvert.createTagView();
                    itemBtn.setVisibility(GONE);

                    // The view is added before applyItemLayout because that method reads the
                    // layout params this call gives it.
                    container.addView(customView);
                    applyItemLayout(customView, false);
                } else {
                    applyItemLayout(itemBtn, true);
                    // 增加默认的 Padding 配置。
                    itemBtn.setPadding(LuxScreenUtil.dp2px(12), 0, LuxScreenUtil.dp2px(12), 0);
                }
                return new LuxFilterTagGroupVH<>(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindTagItem((LuxFilterTagGroupVH) holder, position);
            }

            // The hidden built-in button is styled on every bind, even when a custom view is
            // shown. Data then goes to tagConvert first, then simpleTagConvert, then a
            // TagGroupModel fallback; if none applies, an error is logged.
            public void bindTagItem(@NonNull LuxFilterTagGroupVH holder, int position) {
                // The click listener captures the position at bind time, and that value is what
                // onTagClick receives.
                holder.itemView.setOnClickListener(view -> onTagItemClick(position, view));
                LuxButton itemButton = holder.itemView.findViewById(R.id.luxTagItemButton);

                itemButton.setAllStateColorsWithOrientation(tagNormalColors, gradientOrientation);
                itemButton.setSelectedColorsWithOrientation(tagSelectedColors, gradientOrientation);
                itemButton.setTextColor(textColors);
                itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (tagConvert != null) {
                    tagConvert.bindTag(holder.itemView, position, tags.get(position));
                } else if (simpleTagConvert != null) {
                    simpleTagConvert.convertTag(itemButton, position, tags.get(position));
                } else if (tags.get(position) instanceof TagGroupModel) {
                    TagGroupModel data = (TagGroupModel) tags.get(position);
                    itemButton.setText(data.text);
                    itemButton.setSelected(data.selected);
                } else {
                    LogUtil.e(logTag, "Please setTagConvert(*) or use TagGroupModel dataList 。");
                }
            }

            private void onTagItemClick(int position, View v) {
                if (onTagClick != null) onTagClick.onTagClicked(position);
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        };
        setAdapter(adapter);
    }

    /**
     * If no height is set and a default is wanted, 26dp is written into tagHeight itself, so later
     * items, custom ones included, also get it. In a row, width comes from tagWidth. In a grid,
     * the item fills its cell. In a flexbox it uses tagWidth. Only for type 1 with no span count
     * do the right and bottom margins act as flex gaps.
     */
    public final void applyItemLayout(View v, boolean applyDefHeight) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

        if (tagHeight <= 0 && applyDefHeight) {
            tagHeight = LuxScreenUtil.dp2px(26);
        }

        if (tagHeight > 0) {
            layoutParams.height = tagHeight;
        }

        if (tagGroupType == 0) {
            if (tagWidth > 0) {
                layoutParams.width = tagWidth;
            }
        } else {
            if (spanCount > 0) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (tagWidth > 0) {
                layoutParams.width = tagWidth;
            }
        }

        if (tagGroupType == 1 && spanCount == 0) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                // margin 作为流式布局的横纵向间距。
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.rightMargin = horizontalSpace;
                params.bottomMargin = verticalSpace;
            }
        }
        v.setLayoutParams(layoutParams);
    }

    /**
     * Type 0 gives a horizontal list with a trailing gap after each item. A positive spanCount
     * gives a grid with spread-out gaps. Anything else gives a flexbox with no decoration, where
     * the gaps come from item margins set in applyItemLayout.
     */
    public final void updateLayoutManager() {
        if (getItemDecorationCount() > 0) {
            for (int i = 0; i < getItemDecorationCount(); i++) {
                removeItemDecorationAt(i);
            }
        }
        if (tagGroupType == 0) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            addItemDecoration(new LuxItemDecoration(LinearLayoutManager.HORIZONTAL, horizontalSpace));
        } else if (spanCount > 0) {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            addItemDecoration(new LuxItemDecoration(spanCount, horizontalSpace, verticalSpace));
        } else {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setJustifyContent(justifyContent);
            setLayoutManager(layoutManager);

            // Every flex item adds a bottom margin, so the bottom padding is reduced once by
            // verticalSpace. For example, 12dp padding with 12dp spacing becomes 0, and the last
            // row's margin restores 12dp. The flag keeps later rebuilds from subtracting it again.
            if (!paddingApplied) {
                // Flex 布局中应用 垂直间距。由于每个item都进行了 margin bottom 设置，也需要在外层进行调整。
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - verticalSpace);
                paddingApplied = true;
            }
        }
    }

    /**
     * A ColorStateList uses the first spec that matches, and the empty spec matches every state.
     * That is why the selected entry must come first; reversed, the selected color would never
     * show.
     */
    public final ColorStateList createTextColorList() {
        int[][] states = new int[2][];
        int[] colors = new int[2];
        // selected
        states[0] = new int[]{android.R.attr.state_selected};
        colors[0] = textColorSelected;

        // normal
        states[1] = new int[]{};
        colors[1] = textColorNormal;
        return new ColorStateList(states, colors);
    }

    /**
     * A null list is logged and ignored. Otherwise the list is stored as given, not copied, and
     * every item is rebound.
     */
    public void setTags(List<?> data) {
        if (data == null) {
            LogUtil.e(logTag, "setTags data is null");
            return;
        }

        this.tags = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Color setters only store the value; bound items change on their next bind.
     */
    public void setTagNormalColor(@ColorInt int color) {
        tagNormalColors = new int[]{color};
    }

    public void setTagNormalColor(@ColorInt int[] color) {
        tagNormalColors = color;
    }

    public void setTagSelectedColor(@ColorInt int color) {
        tagSelectedColors = new int[]{color};
    }

    public void setTagSelectedColor(@ColorInt int[] color) {
        tagSelectedColors = color;
    }

    public void setTextColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
        textColorNormal = normalColor;
        textColorSelected = selectedColor;
        textColors = createTextColorList();
    }

    public void setTextColorNormal(@ColorInt int colorNormal) {
        textColorNormal = colorNormal;
        textColors = createTextColorList();
    }

    public void setTextColorSelected(@ColorInt int colorSelected) {
        textColorSelected = colorSelected;
        textColors = createTextColorList();
    }

    /**
     * The size is in pixels, because bindTagItem applies it with COMPLEX_UNIT_PX.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    /**
     * Decorations keep the spacing they were built with until updateLayoutManager runs again. Flex
     * margins change only on items created after this call.
     */
    public void setHorizontalSpace(int space) {
        horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    /**
     * Width and height are applied in applyItemLayout when a holder is created, so existing
     * holders keep their old size.
     */
    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }

    public void setTagHeight(int tagHeight) {
        this.tagHeight = tagHeight;
    }

    public void setType(@Type int type) {
        tagGroupType = type;
        updateLayoutManager();
    }

    public void setJustifyContent(int justifyContent) {
        // The layout is rebuilt only when the value actually changes.
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            updateLayoutManager();
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnTagClick(OnTagClick onTagClick) {
        this.onTagClick = onTagClick;
    }

    public void setTagConvert(LuxTagConvert tagConvert) {
        this.tagConvert = tagConvert;
    }

    public void setSimpleTagConvert(LuxSimpleTagConvert simpleTagConvert) {
        this.simpleTagConvert = simpleTagConvert;
    }

    public void setSpanCount(int spanCount) {
        if (this.spanCount == spanCount) return;
        this.spanCount = spanCount;
        updateLayoutManager();
    }

    /**
     * Holds only the item root; bindTagItem finds the button by id on each bind.
     */
    public class LuxFilterTagGroupVH<T> extends RecyclerView.ViewHolder {

        public LuxFilterTagGroupVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills the built-in button with tag data; used only when no tagConvert is set.
     */
    public interface LuxSimpleTagConvert {

        void convertTag(LuxButton itemButton, int position, Object tag);
    }

    /**
     * createTagView is called once per holder. bindTag receives the whole item root, not just the
     * custom view.
     */
    public interface LuxTagConvert {

        @NonNull
        View createTagView();

        void bindTag(View v, int position, Object data);
    }

    public interface OnTagClick {

        void onTagClicked(int position);
    }
}
