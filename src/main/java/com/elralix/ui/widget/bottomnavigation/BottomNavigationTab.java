/*
 * A bottom-navigation tab that shows an icon and a text label and switches both between a selected
 * and an unselected look. refreshState picks the icon from the first source that is set: SVGA
 * animations from assets, SVGA files on disk, a pair of static drawables in compact mode, or a
 * single drawable tinted by a color state list. The setters only store configuration, so a caller
 * sets icons, labels, showReplace and the SVGA parser and then calls refreshState, while select
 * and deselect change the selection flag, the label text and its color. SVGA parsing is
 * asynchronous, and the parsed drawable is cached in icon or compactReplaceIcon so later loads
 * reuse it. labelView, iconView, iconContainer, tabLayout and subLabelView are never created here
 * and must be assigned before any method that reads them runs.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.lib.reddot.view.BadgeView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public class BottomNavigationTab extends FrameLayout {
  /**
   * These views are public and assigned from outside; most methods below read them directly, so
   * they must be set before the tab is configured or refreshed.
   */
  public TextView labelView;
  public View contentView;
  public FrameLayout tabLayout;
  public int position;
  public String label;
  public String selectedLabel;
  public Drawable icon;
  /**
   * When true, the tab shows replaceLabel and, where one is set, the replacement icon instead of
   * the normal ones.
   */
  public boolean showReplace = false;
  /**
   * Keeps replaceLabel on an unselected tab, and makes the replacement SVGA rest on a fixed frame
   * instead of playing through with startAnimation.
   */
  public boolean hasSecondStatus = false;
  /**
   * When true, an unselected tab with an SVGA source loads only the base animation and skips the
   * replacement logic; when false the replacement logic runs whether or not the tab is selected.
   */
  public boolean hasTransformStatus = false;

  /**
   * Holds either a wrapped static drawable from setCompactReplaceIcon or a parsed SVGA drawable
   * cached by the replacement loaders.
   */
  public Drawable compactReplaceIcon;
  /**
   * SVGA sources, each with an optional replacement; in refreshState a non-empty asset path wins
   * over a file.
   */
  public File compactSvga;
  public File compactReplaceSvga;
  public String compactSvgaAssets;
  public String compactReplaceSvgaAssets;

  public FrameLayout iconContainer;
  public SVGAImageView iconView;
  public TextView subLabelView;
  public BadgeView badgeView;
  public IBadgeItem badgeItem;
  public SVGAParser svgaParser;

  /**
   * inactiveColor colors the unselected label and the unselected icon tint; activeColor colors the
   * selected label when select is called with animate true.
   */
  public int inactiveColor;
  public int activeColor;
  /**
   * Used only in compact mode, for the unselected and the default state of the state-list icon.
   */
  public Drawable inactiveIcon;
  public String replaceLabel;
  /**
   * Turned on by setCompactSvga and setInactiveIcon; refreshState uses the state-list branch when
   * it is set and no SVGA source is set.
   */
  public boolean compactMode = false;

  /**
   * Mirrors the last select or deselect; setLabels and the color setters read it to decide what to
   * show right away.
   */
  public boolean selected = false;
  public int inactiveWidth;
  public int activeWidth;
  /**
   * Top padding of the tab's content while selected and while not; each tab style sets them.
   */
  public int ACTIVE_TOP_PADDING;
  public int INACTIVE_TOP_PADDING;
  /**
   * Serves as the selected icon tint when refreshState gets needColor1 false, and as the label
   * color when select gets animate false.
   */
  public int itemBackgroundColor;
  public int activeColor2;
  public int inactiveColor2;

  /**
   * Each constructor ends in initLayout, so the tab has layout params before any setter reads
   * them.
   */
  public BottomNavigationTab(Context context) {
    super(context);
    // Each i call is paired with an o call using the same id, and every early return in the
    // methods below closes its pair first.
    AppMethodBeat.i(60886);
    initLayout();
    AppMethodBeat.o(60886);
  }

  public BottomNavigationTab(Context context, AttributeSet attrs) {
    super(context, attrs);
    AppMethodBeat.i(60887);
    initLayout();
    AppMethodBeat.o(60887);
  }

  public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(60897);
    initLayout();
    AppMethodBeat.o(60897);
  }

  public void initLayout() {
    // When the dispatcher reports the call as handled, the method returns before its own body
    // runs; most methods here start with this guard, and those that return a value return the
    // dispatcher's result instead.
    if (PatchDispatcher.dispatch(new Object[0], this, false, 15999, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(60930);
    // Wrap width and full parent height; setInactiveWidth reads these params back and overwrites
    // only the width.
    setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ));
    AppMethodBeat.o(60930);
  }

  /**
   * Rebuilds the icon and label from the current configuration. needColor1 matters only in the
   * final tinted-icon branch, where it picks activeColor (true) or itemBackgroundColor (false) as
   * the selected tint.
   */
  public void refreshState(boolean needColor1) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(needColor1)}, this, false, 15999, 15).isSupported) {
      return;
    }
    AppMethodBeat.i(60989);
    if (!TextUtils.isEmpty(compactSvgaAssets)) {
      // The replacement-aware loader runs for a selected tab or when no transform status is set.
      // For example, with hasTransformStatus true and the tab unselected, only loadSvgaAsset runs.
      if (getIconSelected() || !hasTransformStatus) {
        loadSvgaWithReplace(compactSvgaAssets, compactReplaceSvgaAssets);
      } else {
        loadSvgaAsset(compactSvgaAssets);
      }
      // Selection is read from iconView's selected flag rather than the selected field, so select
      // or deselect must run first. A selected tab shows replaceLabel if showReplace, else
      // selectedLabel; an unselected one shows replaceLabel only when hasSecondStatus is also
      // true.
      if (getIconSelected()) {
        labelView.setText(showReplace ? replaceLabel : selectedLabel);
      } else {
        labelView.setText(showReplace && hasSecondStatus ? replaceLabel : label);
      }
    } else if (compactSvga != null) {
      if (getIconSelected() || !hasTransformStatus) {
        loadCompactFiles(compactSvga, compactReplaceSvga);
      } else {
        loadIconFile(compactSvga);
      }
      if (getIconSelected()) {
        labelView.setText(showReplace ? replaceLabel : selectedLabel);
      } else {
        labelView.setText(showReplace && hasSecondStatus ? replaceLabel : label);
      }
    } else if (compactMode) {
      if (icon != null) {
        // The selected state shows compactReplaceIcon when replacement is on and one exists,
        // otherwise icon; the unselected and the empty fallback state both show inactiveIcon. A
        // StateListDrawable uses the first state set that matches, so the empty set has to stay
        // last.
        StateListDrawable iconDrawable = new StateListDrawable();
        if (showReplace && compactReplaceIcon != null) {
          iconDrawable.addState(new int[]{android.R.attr.state_selected}, compactReplaceIcon);
        } else {
          iconDrawable.addState(new int[]{android.R.attr.state_selected}, icon);
        }
        iconDrawable.addState(new int[]{-android.R.attr.state_selected}, inactiveIcon);
        iconDrawable.addState(
          new int[]{},
          inactiveIcon
        );

        iconView.setImageDrawable(iconDrawable);
      }
      // Compact mode ignores hasSecondStatus: the replacement label shows only while the tab is
      // selected.
      if (showReplace && getIconSelected()) {
        labelView.setText(replaceLabel);
      } else {
        labelView.setText(label);
      }
    } else {
      if (icon != null) {
        // Both tint lists share inactiveColor for the unselected and default states and differ
        // only in the selected color. The tint is set on icon itself, so it stays until the next
        // refreshState.
        if (needColor1) {
          ColorStateList willBeColor = new ColorStateList(new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{-android.R.attr.state_selected},
            new int[]{}
          }, new int[]{
            activeColor,
            inactiveColor,
            inactiveColor});
          DrawableCompat.setTintList(icon, willBeColor);
        } else {
          ColorStateList willBeColor = new ColorStateList(new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{-android.R.attr.state_selected},
            new int[]{}
          }, new int[]{
            itemBackgroundColor,
            inactiveColor,
            inactiveColor});
          DrawableCompat.setTintList(icon, willBeColor);
        }
        iconView.setImageDrawable(icon);
      }
    }
    AppMethodBeat.o(60989);
  }

  /**
   * 获取文件缓存key
   */
  public final String buildCacheKey(String path) {
    PatchResult proxy = PatchDispatcher.dispatch(new Object[]{path}, this, false, 15999, 21);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    AppMethodBeat.i(61023);
    StringBuilder keyBuilder = new StringBuilder();
    // The path is hashed with MD5; if that throws, the raw path is used as the key and the failure
    // is logged.
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(path.getBytes("UTF-8"));
      byte[] digest = messageDigest.digest();
      for (byte b : digest) {
        // Each byte becomes two lowercase hex digits, so a byte of 5 gives 05 and -1 gives ff, and
        // the 16-byte digest yields a 32-character key.
        keyBuilder.append(String.format("%02x", b));
      }
    } catch (Exception e) {
      keyBuilder.append(path);
      Log.e("buildCacheKey", "path:" + path + " covert key is fail");
    }
    String key = keyBuilder.toString();
    AppMethodBeat.o(61023);
    return key;
  }

  /**
   * Hands the file's stream to the parser with a cache key built from its absolute path. It
   * returns without calling the callback when there is no parser, the file is null or absent, or
   * the stream can't be opened.
   */
  public void loadSvgaFile(File svgaFile, SVGAParser.ParseCompletion callback) {
    if (PatchDispatcher.dispatch(new Object[]{svgaFile, callback}, this, false, 15999, 20).isSupported) {
      return;
    }
    AppMethodBeat.i(61008);
    if (svgaParser == null || svgaFile == null || !svgaFile.exists()) {
      AppMethodBeat.o(61008);
      return;
    }
    FileInputStream readStream = null;
    try {
      readStream = new FileInputStream(svgaFile);
    } catch (Exception e) {
      Log.e("showSvgaLocalFile", "showSvgaLocalFile file:" + svgaFile.toString() + "  is fail");
    }
    if (readStream == null) {
      AppMethodBeat.o(61008);
      return;
    }
    svgaParser.decodeFromInputStream(readStream, buildCacheKey(svgaFile.getAbsolutePath()), callback, true);

    AppMethodBeat.o(61008);
  }

  /**
   * Drops both cached drawables so the next load parses again; iconView keeps its current image
   * until refreshState or a loader replaces it.
   */
  public void clearIcons() {
    icon = null;
    compactReplaceIcon = null;
  }

  /**
   * Marks the tab selected and sets iconView's selected flag, which getIconSelected and the
   * loaders read. animate picks the label color: activeColor when true, itemBackgroundColor when
   * false. The icon isn't reloaded; refreshState does that.
   */
  public void select(boolean animate, int animFrameIndex) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animFrameIndex)}, this, false, 15999, 12).isSupported) {
      return;
    }
    AppMethodBeat.i(60985);
    selected = true;
    labelView.setText(showReplace ? replaceLabel : selectedLabel);
    iconView.setSelected(true);
    if (animate) labelView.setTextColor(activeColor);
    else labelView.setTextColor(itemBackgroundColor);

    // The badge is shown on select and hidden again on deselect.
    if (badgeItem != null) {
      badgeItem.setVisible(true);
    }
    AppMethodBeat.o(60985);
  }

  /**
   * Sets the tab row to 56dp tall, the icon 10dp from its top and no margin above the sub-label,
   * each converted to pixels. The casts need iconContainer and subLabelView to sit in parents
   * whose params extend MarginLayoutParams.
   */
  public void adjustLayoutParams() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 15999, 9).isSupported) {
      return;
    }
    AppMethodBeat.i(60969);
    ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
    tabLayoutParams.height = ScreenUtil.dp2px(getContext(), 56);
    tabLayout.setLayoutParams(tabLayoutParams);

    ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) iconContainer.getLayoutParams();
    iconParams.topMargin = ScreenUtil.dp2px(getContext(), 10);
    iconContainer.setLayoutParams(iconParams);

    ViewGroup.MarginLayoutParams subLabelParams = (ViewGroup.MarginLayoutParams) subLabelView.getLayoutParams();
    subLabelParams.topMargin = ScreenUtil.dp2px(getContext(), 0);
    subLabelView.setLayoutParams(subLabelParams);
    AppMethodBeat.o(60969);
  }

  public int getActiveColor() {
    return activeColor;
  }

  /**
   * Selection as held by iconView; refreshState and the loaders use it to choose frames and
   * labels.
   */
  public boolean getIconSelected() {
    PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 15999, 14);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }
    AppMethodBeat.i(60987);
    // 判断是否选中
    boolean b = iconView.isSelected();
    AppMethodBeat.o(60987);
    return b;
  }

  public int getLabelVisibility() {
    PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 15999, 8);
    if (proxy.isSupported) {
      return (int) proxy.result;
    }
    AppMethodBeat.i(60968);
    int visibility = labelView.getVisibility();
    AppMethodBeat.o(60968);
    return visibility;
  }

  public int getPosition() {
    return position;
  }

  public boolean getShowReplace() {
    return showReplace;
  }

  /**
   * Uses the same text for the unselected and the selected label.
   */
  public void setLabel(String label) {
    if (PatchDispatcher.dispatch(new Object[]{label}, this, false, 15999, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(60965);
    setLabels(label, label);
    AppMethodBeat.o(60965);
  }

  /**
   * A null or empty second falls back to label, so selectedLabel is non-empty whenever label is.
   * The text shown follows the selected field; showReplace is not checked here.
   */
  public void setLabels(String label, String second) {
    if (PatchDispatcher.dispatch(new Object[]{label, second}, this, false, 15999, 6).isSupported) {
      return;
    }
    AppMethodBeat.i(60966);
    this.label = label;
    this.selectedLabel = second;
    if (TextUtils.isEmpty(selectedLabel)) {
      selectedLabel = label;
    }
    if (selected) {
      labelView.setText(selectedLabel);
    } else {
      labelView.setText(label);
    }
    AppMethodBeat.o(60966);
  }

  /**
   * Parses the asset once and caches the drawable in icon, and later calls reuse it. On either
   * path a selected tab steps to frame 1 and plays, and an unselected one rests on frame 0. A
   * cached icon that is not an SVGA drawable is shown as it is.
   */
  public void loadSvgaAsset(String assetsPath) {
    if (PatchDispatcher.dispatch(new Object[]{assetsPath}, this, false, 15999, 17).isSupported) {
      return;
    }
    AppMethodBeat.i(60992);
    if (icon == null) {
      // The drawable is assigned in onComplete, after parsing finishes, so a second call made
      // before then parses again.
      svgaParser.parse(assetsPath, new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
          if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15995, 0).isSupported) {
            return;
          }
          AppMethodBeat.i(60848);
          icon = new SVGADrawable(svgaVideoEntity);

          iconView.setImageDrawable(icon);

          if (iconView.isSelected()) {
            iconView.stepToFrame(1, true);
          } else {
            iconView.stepToFrame(0, false);
          }
          AppMethodBeat.o(60848);
        }

        @Override
        public void onError() {

        }
      });
    } else {
      iconView.setImageDrawable(icon);
      if (iconView.isSelected()) {
        iconView.stepToFrame(1, true);
      } else {
        iconView.stepToFrame(0, false);
      }
    }
    AppMethodBeat.o(60992);
  }

  /**
   * Returns with nothing drawn when no parser is set. With showReplace and a non-empty replacePath
   * it shows the replacement, cached in compactReplaceIcon; otherwise it falls back to
   * loadSvgaAsset.
   */
  public void loadSvgaWithReplace(String assetsPath, String replacePath) {
    if (PatchDispatcher.dispatch(new Object[]{assetsPath, replacePath}, this, false, 15999, 16).isSupported) {
      return;
    }
    AppMethodBeat.i(60991);
    if (svgaParser == null) {
      AppMethodBeat.o(60991);
      return;
    }

    if (showReplace && !TextUtils.isEmpty(replacePath)) {
      //replace
      if (hasSecondStatus) {
        if (compactReplaceIcon == null) {
          svgaParser.parse(replacePath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
              if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15993, 0).isSupported) {
                return;
              }
              AppMethodBeat.i(60835);
              compactReplaceIcon = new SVGADrawable(svgaVideoEntity);
              iconView.setImageDrawable(compactReplaceIcon);
              if (iconView.isSelected()) {
                iconView.stepToFrame(1, true);
              } else {
                iconView.stepToFrame(0, false);
              }
              AppMethodBeat.o(60835);
            }

            @Override
            public void onError() {

            }
          });
        } else {
          iconView.setImageDrawable(compactReplaceIcon);
          if (iconView.isSelected()) {
            iconView.stepToFrame(1, true);
          } else {
            iconView.stepToFrame(0, false);
          }
        }
      } else {
        if (compactReplaceIcon == null) {
          svgaParser.parse(replacePath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
              if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15994, 0).isSupported) {
                return;
              }
              AppMethodBeat.i(60840);
              compactReplaceIcon = new SVGADrawable(svgaVideoEntity);
              iconView.setImageDrawable(compactReplaceIcon);
              iconView.startAnimation();
              AppMethodBeat.o(60840);
            }

            @Override
            public void onError() {

            }
          });
        } else {
          iconView.setImageDrawable(compactReplaceIcon);
          iconView.startAnimation();
        }
      }

    } else {
      //origin
      loadSvgaAsset(assetsPath);
    }
    AppMethodBeat.o(60991);
  }

  /**
   * File-based counterpart of loadSvgaAsset: parses through loadSvgaFile once, caches the result
   * in icon, and calls f(1) on the SVGA drawable before showing it.
   */
  public void loadIconFile(File transformFlieName) {
    if (PatchDispatcher.dispatch(new Object[]{transformFlieName}, this, false, 15999, 19).isSupported) {
      return;
    }
    AppMethodBeat.i(61003);
    if (icon == null) {
      loadSvgaFile(transformFlieName, new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
          if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15998, 0).isSupported) {
            return;
          }
          AppMethodBeat.i(60880);
          icon = new SVGADrawable(svgaVideoEntity);
          ((SVGADrawable) icon).f(1);

          iconView.setImageDrawable(icon);
          if (iconView.isSelected()) {
            iconView.stepToFrame(1, true);
          } else {
            iconView.stepToFrame(0, false);
          }
          AppMethodBeat.o(60880);
        }

        @Override
        public void onError() {

        }
      });
    } else {
      // The instanceof check is needed because a cached icon may be a plain drawable from setIcon
      // rather than a parsed one.
      if (icon instanceof SVGADrawable) ((SVGADrawable) icon).f(1);
      iconView.setImageDrawable(icon);
      if (iconView.isSelected()) {
        iconView.stepToFrame(1, true);
      } else {
        iconView.stepToFrame(0, false);
      }
    }
    AppMethodBeat.o(61003);
  }

  /**
   * Follows the same branching as loadSvgaWithReplace but reads files from disk; a null
   * replaceName counts as no replacement. A missing file ends inside loadSvgaFile without a
   * callback, so the screen stays unchanged.
   */
  public void loadCompactFiles(File transformResName, File replaceName) {
    if (PatchDispatcher.dispatch(new Object[]{transformResName, replaceName}, this, false, 15999, 18).isSupported) {
      return;
    }
    AppMethodBeat.i(60993);
    if (showReplace && replaceName != null) {
      //replace
      if (hasSecondStatus) {
        if (compactReplaceIcon == null) {
          loadSvgaFile(replaceName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
              if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15996, 0).isSupported) {
                return;
              }
              AppMethodBeat.i(60851);
              compactReplaceIcon = new SVGADrawable(svgaVideoEntity);
              iconView.setImageDrawable(compactReplaceIcon);

              if (iconView.isSelected()) {
                iconView.stepToFrame(1, true);
              } else {
                iconView.stepToFrame(0, false);
              }
              AppMethodBeat.o(60851);
            }

            @Override
            public void onError() {

            }
          });
        } else {
          iconView.setImageDrawable(compactReplaceIcon);
          if (iconView.isSelected()) {
            iconView.stepToFrame(1, true);
          } else {
            iconView.stepToFrame(0, false);
          }
        }
      } else {
        if (compactReplaceIcon == null) {
          loadSvgaFile(replaceName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
              if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 15997, 0).isSupported) {
                return;
              }
              AppMethodBeat.i(60853);
              compactReplaceIcon = new SVGADrawable(svgaVideoEntity);
              iconView.setImageDrawable(compactReplaceIcon);
              iconView.startAnimation();
              AppMethodBeat.o(60853);
            }

            @Override
            public void onError() {

            }
          });
        } else {
          iconView.setImageDrawable(compactReplaceIcon);
          iconView.startAnimation();
        }
      }
    } else {
      //origin
      loadIconFile(transformResName);
    }
    AppMethodBeat.o(60993);
  }

  /**
   * Clears the selection flags, shows replaceLabel only when showReplace and hasSecondStatus are
   * both true, colors the label with inactiveColor and hides the badge.
   */
  public void deselect(boolean animate, int animFrameIndex) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animFrameIndex)}, this, false, 15999, 13).isSupported) {
      return;
    }
    AppMethodBeat.i(60986);
    selected = false;
    labelView.setText(showReplace && hasSecondStatus ? replaceLabel : label);
    labelView.setTextColor(inactiveColor);
    iconView.setSelected(false);
    if (badgeItem != null) {
      badgeItem.setVisible(false);
    }
    AppMethodBeat.o(60986);
  }

  /**
   * Repaints the label only while selected; the icon tint changes only at the next refreshState.
   */
  public void setActiveColor(int activeColor) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(activeColor)}, this, false, 15999, 10).isSupported) {
      return;
    }
    AppMethodBeat.i(60970);
    this.activeColor = activeColor;
    if (selected) {
      labelView.setTextColor(activeColor);
    }
    AppMethodBeat.o(60970);
  }

  public void setActiveWidth(int activeWidth) {
    this.activeWidth = activeWidth;
  }

  public void setBadgeItem(IBadgeItem badgeItem) {
    this.badgeItem = badgeItem;
  }

  /**
   * A null drawable is ignored, keeping any earlier replacement icon.
   */
  public void setCompactReplaceIcon(Drawable icon) {
    if (PatchDispatcher.dispatch(new Object[]{icon}, this, false, 15999, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(60935);
    if (icon == null) {
      AppMethodBeat.o(60935);
      return;
    }
    compactReplaceIcon = DrawableCompat.wrap(icon);
    AppMethodBeat.o(60935);
  }

  public void setCompactReplaceSvga(File compactSvga) {
    this.compactReplaceSvga = compactSvga;
  }

  public void setCompactReplaceSvgaAssets(String svgaAssets) {
    this.compactReplaceSvgaAssets = svgaAssets;
  }

  /**
   * Also turns on compactMode, which refreshState uses if no SVGA source is set.
   */
  public void setCompactSvga(File compactSvga) {
    this.compactSvga = compactSvga;
    compactMode = true;
  }

  public void setCompactSvgaAssets(String svgaAssets) {
    this.compactSvgaAssets = svgaAssets;
  }

  public void setHasSecondStatus(boolean secondStatus) {
    this.hasSecondStatus = secondStatus;
  }

  public void setHasTransformStatus(boolean hasTransformStatus) {
    this.hasTransformStatus = hasTransformStatus;
  }

  /**
   * A null drawable is ignored; clearIcons is how icon is reset to null.
   */
  public void setIcon(Drawable icon) {
    if (PatchDispatcher.dispatch(new Object[]{icon}, this, false, 15999, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(60934);
    if (icon == null) {
      AppMethodBeat.o(60934);
      return;
    }
    this.icon = DrawableCompat.wrap(icon);
    AppMethodBeat.o(60934);
  }

  public void setInactiveColor(int inactiveColor) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(inactiveColor)}, this, false, 15999, 11).isSupported) {
      return;
    }
    AppMethodBeat.i(60971);
    this.inactiveColor = inactiveColor;
    if (!selected) {
      labelView.setTextColor(inactiveColor);
    }
    AppMethodBeat.o(60971);
  }

  /**
   * A null drawable is ignored and leaves compactMode as it was; a non-null one turns compact mode
   * on.
   */
  public void setInactiveIcon(Drawable inactiveIcon) {
    if (PatchDispatcher.dispatch(new Object[]{inactiveIcon}, this, false, 15999, 4).isSupported) {
      return;
    }
    AppMethodBeat.i(60945);
    if (inactiveIcon == null) {
      AppMethodBeat.o(60945);
      return;
    }
    this.inactiveIcon = DrawableCompat.wrap(inactiveIcon);
    compactMode = true;
    AppMethodBeat.o(60945);
  }

  /**
   * Applies the width at once to the tab's own layout params, which initLayout guarantees exist.
   */
  public void setInactiveWidth(int inactiveWidth) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(inactiveWidth)}, this, false, 15999, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(60933);
    this.inactiveWidth = inactiveWidth;
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.width = this.inactiveWidth;
    setLayoutParams(layoutParams);
    AppMethodBeat.o(60933);
  }

  public void setItemBackgroundColor(int color) {
    itemBackgroundColor = color;
  }

  public void setLabelVisibility(int visibility) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(visibility)}, this, false, 15999, 7).isSupported) {
      return;
    }
    AppMethodBeat.i(60967);
    labelView.setVisibility(visibility);
    AppMethodBeat.o(60967);
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setReplaceLabel(String replaceLabel) {
    this.replaceLabel = replaceLabel;
  }

  /**
   * Takes effect at the next refreshState, select or deselect, not immediately.
   */
  public void setShowReplace(boolean showReplace) {
    this.showReplace = showReplace;
  }

  /**
   * Needed by every SVGA loader; loadSvgaWithReplace and loadSvgaFile return early while it is
   * null.
   */
  public void setSvgaParser(SVGAParser svgaParser) {
    this.svgaParser = svgaParser;
  }
}
