/*
 * Builds and holds one page's view tree for an activity or a fragment. attachHost wraps the
 * inflated layout and a shared title bar in one RelativeLayout and stores the activity, and every
 * other method works through those stored views and that activity, so none of them may run before
 * it. Dialogs, toasts and string lookups all use the activity as their context. Each paging
 * controller made here marks itself active through a callback when it binds or loads, and
 * setPageData forwards a response to that controller.
 */
package delegate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.solsato.zhaopin.R;
import com.solsato.zhaopin.base.api.PageResponse;

import host.DelegateHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import paging.PageCallback;
import paging.PageController;

/**
 * Owns a page's views: the host (activity or fragment) creates it by reflection, calls
 * {@link #attachHost}, then {@link #setupViews()}. The root is a RelativeLayout whose child 0 is the
 * inflated layout and whose child 1 is the title bar.
 */
public abstract class BaseDelegate implements DelegateHost {
    private FragmentActivity activity;
    private Fragment fragment;
    private RelativeLayout rootView;
    private View titleBar;
    private ImageView backView;
    private TextView titleView;
    private TextView rightView;
    /**
     * This class only stores and returns the binding, for DelegateHost callers.
     */
    private ViewBinding cachedBinding;
    /**
     * Created on the first showLoading and then reused, so repeated calls change one dialog
     * instead of stacking several.
     */
    private ProgressDialog loadingDialog;
    /**
     * Stays null until a controller is created; after that it is whichever controller last called
     * its onActive callback.
     */
    private PageController activePageController;

    /**
     * Inflated in attachHost as child 0 of the root.
     */
    public abstract int getLayoutId();

    /** Called by the host before {@link #setupViews()}; fragment is null for an activity. */
    public void attachHost(FragmentActivity activity, Fragment fragment, LayoutInflater inflater, ViewGroup parent) {
        this.activity = activity;
        this.fragment = fragment;
        rootView = new RelativeLayout(activity);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with rootView as parent but not attached, so it gets RelativeLayout params; it
        // is added explicitly below.
        titleBar = inflater.inflate(R.layout.base_title_bar, rootView, false);
        backView = titleBar.findViewById(R.id.base_title_back);
        titleView = titleBar.findViewById(R.id.base_title_text);
        rightView = titleBar.findViewById(R.id.base_title_right);
        // By default back finishes the whole activity, also when a fragment hosts this delegate;
        // setOnBackClickListener replaces this listener.
        backView.setOnClickListener(v -> activity.finish());
        View content = inflater.inflate(getLayoutId(), rootView, false);
        // The cast holds because the content was inflated with rootView as parent, which gives it
        // RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The rule only places the content under the bar if the inflated title bar view carries
        // the id base_title_bar.
        lp.addRule(RelativeLayout.BELOW, R.id.base_title_bar);
        // Content is added first and the bar second, so the bar draws on top and the inflated
        // layout stays at child 0.
        rootView.addView(content, 0);
        rootView.addView(titleBar, 1);
    }

    /** View-setup hook, run after the layout is inflated and before the host's page hook. */
    public void setupViews() {
    }

    @Override
    public ViewBinding getCachedBinding() {
        return cachedBinding;
    }

    @Override
    public void setCachedBinding(ViewBinding binding) {
        cachedBinding = binding;
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** The hosting fragment, or null when an activity hosts this delegate. */
    public Fragment hostFragment() {
        return fragment;
    }

    /**
     * One listener for several ids; an id not found under rootView makes findViewById return null
     * and the call throw.
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(listener);
        }
    }

    public void showLoading(CharSequence msg) {
        showLoading(msg, false);
    }

    /**
     * Message and cancelability are reset on every call, so a later non-cancelable call overrides
     * an earlier cancelable one on the same dialog.
     */
    public void showLoading(CharSequence msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(CharSequence msg) {
        // A null or empty message shows no toast.
        if (msg != null && msg.length() > 0) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats through the activity's resources, so attachHost must have run.
     */
    public String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    // ---- status bar and title bar ----

    public int getStatusBarColor() {
        return activity.getWindow().getStatusBarColor();
    }

    public void setStatusBarColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Lays the page out under a see-through status bar; the title bar is padded by the bar's height. */
    public void initStatusBar(Activity activity) {
        // Layout flags let the window's content extend under the status bar; the padding below
        // keeps the title bar's contents out from under it.
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Looks the platform dimension up by name; if it is missing the id is 0 and the top
        // padding becomes 0. The window and resources come from the passed activity, while the
        // padding always goes on this delegate's title bar.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleTextStyle(int dimenId, int colorId) {
        // getDimension returns pixels and the size is set in COMPLEX_UNIT_PX, so it is not scaled
        // a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(dimenId));
        titleView.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    public void setBackIcon(int drawableId) {
        backView.setImageResource(drawableId);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightTextStyle(int style) {
        // style is a Typeface style constant such as Typeface.BOLD, applied to the default family.
        rightView.setTypeface(Typeface.defaultFromStyle(style));
    }

    // ---- paging ----

    public PageController createPageController(BaseQuickAdapter<?, ?> adapter, RefreshLayout refreshLayout,
                                               PageCallback callback, boolean autoLoad) {
        // The lambda is the controller's onActive hook; returning Unit.INSTANCE satisfies the
        // Kotlin function type from Java.
        PageController controller = new PageController(adapter, refreshLayout, callback, c -> {
            activePageController = c;
            return Unit.INSTANCE;
        });
        if (autoLoad) {
            // Loads page 1 at once, without the refresh animation.
            controller.refresh(false);
        }
        return controller;
    }

    public PageController createPageController(BaseQuickAdapter<?, ?> adapter, RefreshLayout refreshLayout,
                                               Function2<? super Integer, ? super Integer, Unit> loader, boolean autoLoad) {
        // Adapts a two-int Kotlin function (page, pageSize) to PageCallback; onEmpty keeps its
        // empty default.
        return createPageController(adapter, refreshLayout, new PageCallback() {
            @Override
            public void loadPage(int page, int pageSize) {
                loader.invoke(page, pageSize);
            }
        }, autoLoad);
    }

    /** Feeds the controller that started the latest load. */
    public void setPageData(PageResponse<?> data, boolean failed, View.OnClickListener retry) {
        // A response that arrives before any controller exists is dropped; otherwise it goes to
        // the controller that last bound or loaded a page, whichever list the response was meant
        // for.
        if (activePageController != null) {
            activePageController.setPageData(data, failed, retry);
        }
    }
}
