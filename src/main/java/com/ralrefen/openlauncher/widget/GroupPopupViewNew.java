/*
 * Shows a folder Item's contents as a popup of 3×3 icon pages that grows out of the folder icon
 * and shrinks back into it. showGroup builds one CellContainer per nine group items into
 * groupViews, which GroupPagerAdapter serves to the pager; a posted Runnable then works out
 * anchorX/anchorY from the folder's icon view and animates pagerContainer from there to the
 * centre. dismiss runs the reverse animation back to the same anchor and, at its end, removes the
 * layout, clears groupViews and sets the view GONE. Each icon launches its app or shortcut on
 * click, and offers uninstall or deletion in the launcher's edit mode. On long click an icon is
 * taken out of the folder, the change is saved through DatabaseManager, a folder left with one
 * item is dissolved, and a desktop drag starts. showGroup refuses to run while the view is still
 * visible, and dismiss's cleanup is what lets popupLayout be added again, so each show needs a
 * completed dismiss before the next.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.viewutil.GroupIconDrawable;
import com.ralrefen.openlauncher.viewutil.IconFactory;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.util.DrawableIconProvider;
import com.ralrefen.openlauncher.util.IconUtils;
import app.support.base.util.DeviceUtils;
import app.support.Logger;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.List;

public class GroupPopupViewNew extends FrameLayout {

    /**
     * The position, in this view's coordinates, that pagerContainer grows from when shown and
     * shrinks back to on dismiss. It is written by showGroup's posted Runnable and read by
     * dismiss.
     */
    private float anchorX;
    private float anchorY;
    private TextViewExt labelView;
    private LinearLayout pagerContainer;
    private PagerIndicator pagerIndicator;
    /**
     * Pager height in pixels: three rows, each of icon size plus 20 dp and 22 dp. It is also used
     * as the bottom pivot and to centre the container vertically.
     */
    private int popupHeight;
    private ConstraintLayout popupLayout;
    private SmoothViewPager viewPager;
    /**
     * Rebuilt by each showGroup for that folder's icon view. dismiss calls it only after the close
     * animation has ended.
     */
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * One CellContainer per page, in page order. It is the backing list of GroupPagerAdapter,
     * filled by showGroup and emptied by dismiss.
     */
    private List<CellContainer> groupViews = new ArrayList();

    public GroupPopupViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Returns early in the layout editor preview, which leaves every view field null. popupLayout
     * is inflated with this as parent but not attached, and its params are then replaced with
     * MATCH_PARENT in both directions (-1); showGroup attaches it on each show.
     */
    private void initViews() {
        if (isInEditMode())
            return;
        popupLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_group_popup_new, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        popupLayout.setLayoutParams(params);

        labelView = popupLayout.findViewById(R.id.tvLabelGroup);
        viewPager = popupLayout.findViewById(R.id.group);
        pagerIndicator = popupLayout.findViewById(R.id.view_group_popup_new_indicator);
        pagerContainer = popupLayout.findViewById(R.id.view_group_popup_new_llPager);

        bringToFront();
        // Clicks that reach this view itself, rather than an icon inside the popup, close the
        // popup.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });
    }

    /**
     * Shrinks the folder's list and marks the removed item Visible both in memory and in the
     * database. It saves the folder under Desktop when getDesktop() is 1 and under Dock otherwise.
     * It then gives the folder's icon view a new GroupIconDrawable built from the shortened list,
     * so the folder icon shows the removal at once.
     */
    private void removeFromGroup(Context context, ItemInteractionListener itemInteractionListener, Item item, Item item2, AppIconView appIconView) {
        item.getGroupItems().remove(item2);
        item2.setState(AppPackageTable.ItemState.Visible.ordinal());
        DatabaseManager.getInstance().setItemState(item2, AppPackageTable.ItemState.Visible);
        DatabaseManager.getInstance().saveItem(item, item.getPage(), item.getDesktop() == 1 ? AppPackageTable.ItemLocation.Desktop : AppPackageTable.ItemLocation.Dock);
        appIconView.setIconProvider(new DrawableIconProvider(new GroupIconDrawable(context, item, AppSettings.getInstance().getIconSize())));
    }

    /**
     * Serves the prebuilt pages from groupViews directly: instantiateItem attaches the stored view
     * and returns that same view as the page key, which isViewFromObject compares by identity.
     */
    public class GroupPagerAdapter extends BasePagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {
            return groupViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            ViewGroup frameLayout = groupViews.get(i);
            viewGroup.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Only detaches the page; the CellContainer stays in groupViews until dismiss clears
            // the list.
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getItemPosition(Object obj) {
            // -2 is the pager's POSITION_NONE, so notifyDataSetChanged treats every page as gone.
            // After dismiss clears groupViews, the old pages are therefore dropped and not reused
            // for the next folder.
            return -2;
        }
    }

    /**
     * Notifies Home, then fades the label and shrinks pagerContainer toward anchorX/anchorY. All
     * teardown waits for the animation end, so until then the view stays VISIBLE and showGroup
     * returns false.
     */
    public void dismiss() {
        Home home = Home.launcher;
        if (home != null) {
            home.onGroupPopupHidden();
        }
        labelView.animate().alpha(0.0f).start();
        pagerContainer.animate().x(anchorX).y(anchorY).scaleX(0.0f).scaleY(0.0f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                pagerContainer.setVisibility(View.INVISIBLE);
                // Detaches popupLayout so the next showGroup can add it again; addView throws for
                // a child that still has a parent.
                removeAllViews();
                if (dismissListener != null) dismissListener.onDismiss();
                // Cleared before notifying, so the adapter reports zero pages when the pager asks.
                groupViews.clear();
                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
                // Becoming GONE is what reopens showGroup's visibility guard.
                setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * While the popup is visible, including during a dismiss animation, this does nothing and
     * returns false. Otherwise it builds the pages, wires the pager and indicator, adds
     * popupLayout and posts the positioning and open animation. It returns true before that
     * animation has run.
     */
    public boolean showGroup(Item folder, View view, ItemInteractionListener itemInteractionListener) {
        if (getVisibility() == View.VISIBLE) {
            return false;
        }
        setVisibility(View.VISIBLE);
        popupLayout.setVisibility(View.VISIBLE);
        labelView.setText(folder.getLabel());
        int totalItems = folder.getGroupItems().size();
        int maxPerPage = 9;
        // Ceiling division by nine: 9 items give 1 page, 10 items give 10 / 9 = 1 with remainder
        // 1, so 2 pages, and 0 items give 0 pages.
        int pageCount = (totalItems % maxPerPage == 0) ? (totalItems / maxPerPage) : (totalItems / maxPerPage + 1);

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            CellContainer pageContainer = new CellContainer(getContext());
            pageContainer.setGridSize(3, 3);
            for (int cellIndex = 0; cellIndex < 9; cellIndex++) {
                // Items fill the pages in list order, so page 1, cell 5 holds item 14. The break
                // ends a partly filled last page, and a null entry leaves its cell empty.
                int itemIndex = pageIndex * 9 + cellIndex;
                if (folder.getGroupItems().size() <= itemIndex) break;

                Item groupItem = folder.getGroupItems().get(itemIndex);
                if (groupItem == null) continue;

                // Shortcuts are never looked up as apps. For an app, findApp may return null, and
                // that null is passed on to the icon factory.
                App app = groupItem.getType() != Item.Type.SHORTCUT
                        ? AppManager.getInstance(getContext()).findApp(groupItem)
                        : null;
                View iconView = IconFactory.createAppIconView(getContext(), groupItem, app, AppSettings.getInstance().getIconSize()).getView();

                iconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View targetView) {
                        // On a locked desktop this returns false, so the long click is not
                        // consumed and the item stays in the folder.
                        if (AppSettings.getInstance().isDesktopLocked()) return false;

                        DeviceUtils.vibrate(getContext());
                        // The item leaves the folder and the folder icon is redrawn before the
                        // popup closes. handleSingleItemGroup then sees the shortened list, so a
                        // folder left with one item is dissolved before the drag begins.
                        removeFromGroup(getContext(), itemInteractionListener, folder, groupItem, (AppIconView) view);
                        dismiss();
                        handleSingleItemGroup(getContext(), itemInteractionListener, folder, groupItem, view);
                        Home home = Home.launcher;
                        if (home != null && home.desktop != null) {
                            home.desktop.clearDragState();
                        }

                        // The drag type follows the item type: anything that is not a shortcut
                        // drags as an app.
                        DragHelper.DragType dragType = groupItem.getType() == Item.Type.SHORTCUT ? DragHelper.DragType.SHORTCUT : DragHelper.DragType.APP;
                        DragHelper.startDrag(iconView, groupItem, dragType, null);

                        // Makes the item a 1×1 item on the desktop's current page and registers a
                        // fresh view of it as the desktop's drag source. An exception here is
                        // logged, the drag started above is kept, and true is still returned.
                        try {
                            groupItem.setPage(Home.launcher.desktop.getCurrentItem());
                            View fakeDragView = IconFactory.createItemView(
                                    getContext(),
                                    groupItem,
                                    AppSettings.getInstance().isDesktopShowLabel(),
                                    Home.launcher.desktop,
                                    AppSettings.getInstance().getIconSize(),
                                    -1);
                            groupItem.setSpanX(1);
                            groupItem.setSpanY(1);
                            Home.launcher.desktop.setDragSource(groupItem, fakeDragView);
                        } catch (Exception e) {
                            Logger.logException("showWindowV", e);
                        }
                        return true;
                    }
                });

                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Home home = Home.launcher;
                        // In edit mode a click removes rather than launches: apps go to the system
                        // uninstall screen and shortcuts to a delete confirmation. The popup
                        // closes in every case, even after a caught exception.
                        if (home != null && home.editMode) {
                            try {
                                if (groupItem.getType() == Item.Type.APP) {
                                    App app = AppManager.getInstance(getContext()).findApp(groupItem);
                                    if (app != null) {
                                        ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo(groupItem.getPackageName(), 0);
                                        // System apps, recognised by FLAG_SYSTEM on their
                                        // ApplicationInfo, only get a toast. getApplicationInfo
                                        // throws for a package that is not installed, and that
                                        // exception lands in the catch below.
                                        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                            Toast.makeText(getContext(), getContext().getString(R.string.do_not_unistall_launcher_app),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Uninstall is offered for any other package. For this
                                            // launcher's own package it is offered only when the
                                            // class is the activity named by
                                            // getSettingsActivityName(true); every other entry of
                                            // that package gets the toast.
                                            if (!app.getPackageName().equals(getContext().getPackageName())
                                                    || app.getClassName().equals(Application.getInstance2().getSettingsActivityName(true))) {
                                                Intent intent = new Intent(Intent.ACTION_DELETE);
                                                intent.setData(Uri.parse("package:" + groupItem.getPackageName()));
                                                // NEW_TASK lets startActivity work whatever kind of
                                                // context getContext() returns.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getContext().startActivity(intent);
                                            } else {
                                                Toast.makeText(getContext(), getContext().getString(R.string.do_not_unistall_launcher_app),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else if (groupItem.getType() == Item.Type.SHORTCUT) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(getContext().getString(R.string.shortcut_dialog_delete_title));
                                    builder.setMessage(getContext().getString(R.string.shortcut_dialog_delete_msg) + " " + groupItem.getLabel());
                                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    // Yes removes the shortcut from the dock and desktop views
                                    // when Home exists, then deletes it from the database. The
                                    // dialog cannot be cancelled, so one of the two buttons must
                                    // close it.
                                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (groupItem.getType() == Item.Type.SHORTCUT) {
                                                Home home = Home.launcher;
                                                if (home != null) {
                                                    if (home.dock != null) home.dock.removeShortcutItem(groupItem);
                                                    if (Home.launcher.desktop != null) Home.launcher.desktop.removeShortcut(groupItem);
                                                }
                                                DatabaseManager.getInstance().deleteItem(groupItem, false);
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.create().show();
                                }
                            } catch (Exception e) {
                                Logger.logException("click item folder", e);
                            }
                            dismiss();
                            return;
                        }

                        // In normal mode, an app that no longer resolves is not launched, but the
                        // popup still closes.
                        if (groupItem.getType() == Item.Type.APP) {
                            App app = AppManager.getInstance(getContext()).findApp(groupItem);
                            if (app != null) {
                                IconUtils.launchApp(view.getContext(), app, view);
                            }
                        } else if (groupItem.getType() == Item.Type.SHORTCUT) {
                            IconUtils.launchItem(getContext(), groupItem, view);
                        }
                        dismiss();
                    }
                });
                // The column is cellIndex % 3 and the row is cellIndex / 3, so cell 5 lands in
                // column 2, row 1, with a 1×1 span.
                pageContainer.addViewToGrid(iconView, cellIndex % 3, cellIndex / 3, 1, 1);
            }
            groupViews.add(pageContainer);
        }
        int maxIconSize = AppSettings.getInstance().getIconSize();
        int padding = IconUtils.dpToPx(22, getContext());
        // Called from dismiss after the close animation. When the folder view currently shows a
        // group icon, this tells its GroupIconDrawable that the popup is gone.
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (((AppIconView) view).getIconProvider().isGroupIcon() && ((AppIconView) view).getCurrentIcon() != null) {
                    ((GroupIconDrawable) ((AppIconView) view).getCurrentIcon()).onPopupDismissed();
                }
            }
        };
        // For example, an icon size of 100 with the two dpToPx results at 40 and 44 gives 3 × (40
        // + 100 + 44) = 552 px.
        popupHeight = (3 * (IconUtils.dpToPx(20, getContext()) + maxIconSize + padding));
        viewPager.getLayoutParams().height = popupHeight;
        viewPager.setAdapter(new GroupPagerAdapter());
        pagerIndicator.setViewPager(viewPager);
        // The indicator is hidden only when there is exactly one page.
        if (viewPager.getAdapter().getCount() == 1) {
            pagerIndicator.setVisibility(View.GONE);
        } else {
            pagerIndicator.setVisibility(View.VISIBLE);
        }

        // Added on each show and removed again by dismiss's removeAllViews.
        addView(popupLayout, popupLayout.getLayoutParams());
        // Posted so that this view's size, pagerContainer's width and the icon's position are read
        // after showGroup returns and popupLayout has been added.
        post(new Runnable() {
            public void run() {
                if (AppSettings.getInstance() != null && view instanceof AppIconView) {
                    try {
                        AppIconView appIconView = (AppIconView) view;
                        float offsetY = appIconView.offsetY;
                        // Centres the icon within its view: a view 200 px wide with a 120 px icon
                        // gives an offset of 40.
                        float xOffset = (view.getWidth() - appIconView.getIconSize()) / 2.0f;
                        int statusBarHeight = 0;
                        try {
                            // The status bar height is added to the Y values below; it stays 0 if
                            // the lookup throws.
                            statusBarHeight = Home.launcher.getStatusBar().getHeight();
                        } catch (Exception ex) {
                            // Ignored
                        }

                        // An icon in the left half puts the container's left edge at the icon's
                        // left edge, with the pivot at 0. Otherwise the container's right edge
                        // lines up with the icon's right edge: view x 800, offset 40, icon 120 and
                        // a container 1000 wide give 800 + 120 + 40 − 1000 = −40, with the pivot
                        // at the right edge.
                        if (view.getX() + xOffset < getWidth() / 2.0f) {
                            anchorX = view.getX() + xOffset;
                            pagerContainer.setPivotX(0.0f);
                        } else {
                            anchorX = view.getX() + appIconView.getIconSize() + xOffset - pagerContainer.getWidth();
                            pagerContainer.setPivotX(pagerContainer.getWidth());
                        }

                        // On the desktop, the same top-or-bottom choice is made against half of
                        // this view's height.
                        if (DatabaseManager.getInstance().isOnDesktop(folder.getId())) {
                            if (view.getY() + offsetY + statusBarHeight < getHeight() / 2.0f) {
                                anchorY = view.getY() + offsetY + statusBarHeight;
                                pagerContainer.setPivotY(0.0f);
                            } else {
                                anchorY = (view.getY() + offsetY + statusBarHeight
                                        + appIconView.getIconSize() - popupHeight);
                                pagerContainer.setPivotY((float) popupHeight);
                            }
                        } else {
                            // Otherwise the container's bottom is aligned with the icon's bottom.
                            // The icon's Y is shifted down by the desktop height and, when an
                            // indicator exists, by the indicator's height and its bottom margin.
                            anchorY = (view.getY() + offsetY + statusBarHeight
                                    + appIconView.getIconSize() - popupHeight);
                            if (Home.launcher.desktop != null) {
                                anchorY += Home.launcher.desktop.getHeight();
                            }
                            if (Home.launcher.desktopIndicator != null) {
                                anchorY += Home.launcher.desktopIndicator.getHeight();
                                anchorY += getContext().getResources()
                                        .getDimensionPixelSize(R.dimen.desktop_indicator_margin_bottom);
                            }
                            pagerContainer.setPivotY((float) popupHeight);
                        }

                        // Start state: collapsed to scale 0 at the anchor with the label
                        // transparent. pagerContainer becomes VISIBLE only when the animation
                        // starts.
                        pagerContainer.setX(anchorX);
                        pagerContainer.setY(anchorY);
                        labelView.setAlpha(0.0f);
                        pagerContainer.setScaleX(0.0f);
                        pagerContainer.setScaleY(0.0f);

                        // Ends at x = folder_margin and centred vertically: in a view 2000 px tall
                        // with popupHeight 552, the top goes to (2000 − 552) / 2 = 724.
                        pagerContainer.animate()
                                .x(getResources().getDimension(R.dimen.folder_margin))
                                .y((getHeight() - popupHeight) / 2.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        pagerContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        labelView.animate().alpha(1f).start();
                                    }
                                })
                                .start();
                    } catch (Exception ex) {
                        Logger.logException("group popup view new", ex);

                    }
                }
                // Home is notified even when view is not an AppIconView or the positioning threw;
                // in that case no open animation runs.
                Home home = Home.launcher;
                if (home != null) {
                    home.onGroupPopupShown();
                }
            }
        });
        return true;
    }

    /**
     * With exactly one item left, the folder is deleted. If that item is a shortcut or a
     * resolvable app, it is reloaded from the database, given the folder's x/y, saved Visible and
     * dropped there through the listener, and the desktop is then laid out again. With any other
     * count, the folder itself is dropped again at its position. In both branches onViewClick on
     * the folder view comes before onItemDrop.
     */
    public void handleSingleItemGroup(Context context, ItemInteractionListener itemInteractionListener, Item item, Item file, View view) {
        if (item.getGroupItems().size() == 1) {
            DatabaseManager.getInstance().deleteItem(item, false);
            // The remaining item is re-placed when it is a shortcut or resolves to an app. If it is
            // missing from the database, the method returns before the relayout.
            if (item.getGroupItems().get(0).getType() == Item.Type.SHORTCUT || AppManager.getInstance(getContext()).findApp(item.getGroupItems().get(0)) != null) {
                Item remainingItem = DatabaseManager.getInstance().getItem((item.getGroupItems().get(0)).getId());
                if (remainingItem == null) {
                    return;
                }
                remainingItem.setX(item.getX());
                remainingItem.setY(item.getY());
                DatabaseManager.getInstance().deleteItem(item, true);
                remainingItem.setState(AppPackageTable.ItemState.Visible.ordinal());
                DatabaseManager.getInstance().saveItem(remainingItem, remainingItem.getPage(), remainingItem.getDesktop() == 1 ? AppPackageTable.ItemLocation.Desktop : AppPackageTable.ItemLocation.Dock);
                itemInteractionListener.onViewClick(view);
                itemInteractionListener.onItemDrop(remainingItem, remainingItem.getX(), remainingItem.getY());
            }
            Home home = Home.launcher;
            if (home != null) {
                home.desktop.requestLayout();
            }
        } else {
            itemInteractionListener.onViewClick(view);
            itemInteractionListener.onItemDrop(item, item.getX(), item.getY());
        }
    }
}
