/*
 * Base class for the app's fragments, holding the title bar, navigation and toast helpers.
 * onAttach keeps the host as a BaseActivity and an inflater, and onCreate then sets up the cache,
 * the activity and its application context. onActivityCreated makes the root view clickable, calls
 * setTitleViews at once and calls setViews 250 ms later; both are empty hooks for subclasses to
 * override. The navigation helpers put fragments into R.id.content_frame of the host with slide
 * animations and a back stack entry, so Back reverses each step.
 */
package com.lorverex.illness.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverex.illness.R;
import com.lorverex.illness.util.ACache;
import com.lorverex.illness.util.CustomToast;
import com.lorverex.illness.util.ViewInject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public boolean isVisible;

    /**
     * These title bar fields are given view ids and click = true through ViewInject and are only
     * read in this class, so they must be bound before any of the title or button setters below
     * run.
     */
    @ViewInject(id = R.id.titlebar_left_text, click = true)
    protected TextView leftTextView;

    @ViewInject(id = R.id.titlebar_right_text, click = true)
    protected TextView rightTextView;

    @ViewInject(id = R.id.titlebar_left, click = true)
    protected ImageView leftImageView;

    @ViewInject(id = R.id.titlebar_right, click = true)
    protected ImageView rightImageView;

    @ViewInject(id = R.id.titlebar_title, click = true)
    protected TextView titleTextView;

    /**
     * Set in onAttach and cleared in onDetach, so getBaseActivity, getLayoutInflater, the fragment
     * helpers and the toasts work only while the fragment is attached.
     */
    private BaseActivity baseActivity;
    private LayoutInflater layoutInflater;

    public Activity activity;
    protected Context context;
    public ACache mCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach has already run at this point, so getBaseActivity is not null here. context is
        // the application context rather than the activity.
        mCache = ACache.get(getBaseActivity());
        activity = getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment returns null here, so a subclass must supply its own view;
        // otherwise getView() in onActivityCreated is null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A clickable root takes in taps on empty areas, so they do not reach fragments
        // underneath. This matters because openFragment adds fragments on top instead of replacing
        // them.
        getView().setClickable(true);
        setTitleViews();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                setViews();
            }
        };
        // setViews is posted to this thread's looper, so it runs 250 ms after onActivityCreated
        // returns and always after setTitleViews.
        handler.postDelayed(runnable, 250);
    }

    // 设置标题
    protected void setTitle(String title) {
        getTitleView().setText(title);
    }

    // 设置标题
    protected void setTitle(int resId) {
        getTitleView().setText(resId);
    }

    // 获取标题组件
    protected TextView getTitleView() {
        return titleTextView;
    }

    // 设置左按钮
    protected void setLeftBtn(int resId) {
        // The image resource id is also stored as the view's tag, so it can be read back later
        // with getTag().
        setLeftBtnVisible(View.VISIBLE);
        getLeftImageView().setImageResource(resId);
        getLeftImageView().setTag(resId);
    }

    // 设置左按钮显示或隐藏
    protected void setLeftBtnVisible(int visiblity) {
        getLeftImageView().setVisibility(visiblity);
    }

    // 获取左按钮组件
    protected ImageView getLeftImageView() {
        return leftImageView;
    }

    // 设置右按钮
    protected void setRightBtn(int resId) {
        setRightBtnVisible(View.VISIBLE);
        getRightImageView().setImageResource(resId);
        getRightImageView().setTag(resId);
    }

    // 设置右按钮显示或隐藏
    protected void setRightBtnVisible(int visiblity) {
        getRightImageView().setVisibility(visiblity);
    }

    // 获取右按钮组件
    protected ImageView getRightImageView() {
        return rightImageView;
    }

    // 设置左按钮
    protected void setLeftText(int resId) {
        // Both overloads make the left text visible before setting it; the String overload takes
        // literal text even though its parameter is named resId.
        setLeftTextVisible(View.VISIBLE);
        getLeftTextView().setText(resId);
    }

    // 设置左按钮
    protected void setLeftText(String resId) {
        setLeftTextVisible(View.VISIBLE);
        getLeftTextView().setText(resId);
    }

    // 设置左按钮显示或隐藏
    protected void setLeftTextVisible(int visiblity) {
        getLeftTextView().setVisibility(visiblity);
    }

    // 获取左按钮组件
    protected TextView getLeftTextView() {
        return leftTextView;
    }

    // 设置右按钮
    protected void setRightText(String resId) {
        setRightTextVisible(View.VISIBLE);
        getRightTextView().setText(resId);
    }

    // 设置右按钮
    protected void setRightText(int resId) {
        setRightTextVisible(View.VISIBLE);
        getRightTextView().setText(resId);
    }

    // 获取右按钮组件
    protected TextView getRightTextView() {
        return rightTextView;
    }

    // 设置右按钮显示或隐藏
    protected void setRightTextVisible(int visiblity) {
        getRightTextView().setVisibility(visiblity);
    }

    /**
     * Runs synchronously inside onActivityCreated, before the delayed setViews.
     */
    protected void setTitleViews() {
    }

    protected void setViews() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.baseActivity = (BaseActivity) activity;
        this.layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.layoutInflater = null;
        this.baseActivity = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected BaseActivity getBaseActivity() {
        return baseActivity;
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    protected void openFragment(Fragment fragment) {
        // The fragment's simple class name becomes the name of the back stack entry.
        openFragment(fragment, fragment.getClass().getSimpleName());
    }

    /**
     * add keeps the current fragment in the container underneath. The four animations are enter,
     * exit, popEnter and popExit, and the same pair is used for both directions. tag names only
     * the back stack entry; the fragment itself is added without a tag, so findFragmentByTag(tag)
     * will not find it.
     */
    protected void openFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = baseActivity
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in,
                R.anim.slide_right_out, R.anim.slide_left_in,
                R.anim.slide_right_out);
        fragmentTransaction.addToBackStack(tag).add(R.id.content_frame,
                fragment).commit();
    }

    /**
     * Same as openFragment, but it slides in from the bottom and uses an unnamed back stack entry.
     */
    protected void bottomOpenFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = baseActivity
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom, R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
        fragmentTransaction.addToBackStack(null).add(R.id.content_frame,
                fragment).commit();
    }

    protected void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, fragment.getClass().getSimpleName());
    }

    /**
     * replace removes the fragments now in content_frame. Because the transaction is on the back
     * stack, pressing Back restores them.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = baseActivity
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in,
                R.anim.slide_right_out, R.anim.slide_left_in,
                R.anim.slide_right_out);
        fragmentTransaction.addToBackStack(tag).replace(R.id.content_frame,
                fragment).commit();
    }

    /**
     * Built from getBaseActivity, so it needs the fragment to be attached.
     */
    public void showToast(String msg, int duration) {
        CustomToast customToast = new CustomToast(getBaseActivity(), msg,
                duration);
        customToast.show();
    }

    public void showToast(int msg, int duration) {
        CustomToast customToast = new CustomToast(getBaseActivity(), msg,
                duration);
        customToast.show();
    }

    public void centerShowToast(int msg, int duration, boolean center) {
        CustomToast customToast = new CustomToast(getBaseActivity(), msg,
                duration, true);
        customToast.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // By default a click does nothing; subclasses override onClick to handle the title bar
        // views marked click = true.
        switch (v.getId()) {
        }
    }
}
