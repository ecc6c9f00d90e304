/*
 * ButterKnife binder that fills AccountSafeActivity's eleven view fields from the source and hooks
 * five of those views to its onClick. bind runs each lookup in turn. findRequiredView fails when
 * an id is missing, and the quoted text names the field and method for that error. Each clickable
 * view gets its own DebouncingOnClickListener, which drops rapid repeat taps and hands the view to
 * target.onClick, where the view id decides the action. unbind clears all eleven fields; the
 * listeners stay on the views.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The local view is reused. It holds each looked-up view just long enough to cast it and
        // attach a listener before the next lookup replaces it.
        view = finder.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onClick'");
        target.arrowLeft = finder.castView(view, R.id.arrow_left, "field 'arrowLeft'");
        // The listener captures the final target, so clicks reach the activity instance that was
        // bound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The title id comes from the support library's R class, not the app's, matching the
        // activity's @Bind on that field.
        view = finder.findRequiredView(source, android.support.v4.R.id.title, "field 'title'");
        target.title = finder.castView(view, android.support.v4.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.header_img_right, "field 'headerImgRight'");
        target.headerImgRight = finder.castView(view, R.id.header_img_right, "field 'headerImgRight'");
        view = finder.findRequiredView(source, R.id.tv_user_phone_hint, "field 'tvUserPhoneHint'");
        target.tvUserPhoneHint = finder.castView(view, R.id.tv_user_phone_hint, "field 'tvUserPhoneHint'");
        // Each row layout is both stored and made clickable. The hint labels beside the rows are
        // only stored.
        view = finder.findRequiredView(source, R.id.rl_user_phone, "field 'rlUserPhone' and method 'onClick'");
        target.rlUserPhone = finder.castView(view, R.id.rl_user_phone, "field 'rlUserPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_pwd_hint, "field 'tvUserPwdHint'");
        target.tvUserPwdHint = finder.castView(view, R.id.tv_user_pwd_hint, "field 'tvUserPwdHint'");
        view = finder.findRequiredView(source, R.id.rl_user_pwd, "field 'rlUserPwd' and method 'onClick'");
        target.rlUserPwd = finder.castView(view, R.id.rl_user_pwd, "field 'rlUserPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_real_name_auth_hint, "field 'tvUserRealNameAuthHint'");
        target.tvUserRealNameAuthHint = finder.castView(view, R.id.tv_user_real_name_auth_hint, "field 'tvUserRealNameAuthHint'");
        view = finder.findRequiredView(source, R.id.rl_user_real_auth, "field 'rlUserRealAuth' and method 'onClick'");
        target.rlUserRealAuth = finder.castView(view, R.id.rl_user_real_auth, "field 'rlUserRealAuth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel_account_hint, "field 'tvCancelAccountHint'");
        target.tvCancelAccountHint = finder.castView(view, R.id.tv_cancel_account_hint, "field 'tvCancelAccountHint'");
        view = finder.findRequiredView(source, R.id.rl_cancel_account, "field 'rlCancelAccount' and method 'onClick'");
        target.rlCancelAccount = finder.castView(view, R.id.rl_cancel_account, "field 'rlCancelAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls every field set in bind, so the activity no longer holds its views. Code that reads
     * these fields after this point gets null.
     */
    @Override
    public void unbind(T target) {
        target.arrowLeft = null;
        target.title = null;
        target.headerImgRight = null;
        target.tvUserPhoneHint = null;
        target.rlUserPhone = null;
        target.tvUserPwdHint = null;
        target.rlUserPwd = null;
        target.tvUserRealNameAuthHint = null;
        target.rlUserRealAuth = null;
        target.tvCancelAccountHint = null;
        target.rlCancelAccount = null;
    }
}
