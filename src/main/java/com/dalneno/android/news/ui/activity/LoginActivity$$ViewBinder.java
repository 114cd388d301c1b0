/*
 * Connects LoginActivity's views to the inflated layout. bind finds each required id in source,
 * casts it into the matching field, and attaches debouncing click listeners for requesting a code,
 * submitting, toggling the agreement, opening the terms page and going back. unbind nulls the
 * seven stored fields; the login_service_option and back views are bound only for clicks and keep
 * no field. ButterKnife.bind in onCreate runs this before initViews touches the fields.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if an id is missing from source, so the
    // layout must define all of these ids; castView likewise reports a view whose type does not
    // match its field.
    view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.loading, "field 'progressBar'");
    // When an id has both a field and a click method, one lookup serves both, as the description
    // says, and the same view object receives the listener.
    view = finder.findRequiredView(source, R.id.request_verification_code, "field 'verificationCodeBtn' and method 'getVerificationCode'");
    target.verificationCodeBtn = finder.castView(view, R.id.request_verification_code, "field 'verificationCodeBtn'");
    // Debouncing drops a click that arrives too soon after the previous one, so a double tap does
    // not request two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.getVerificationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephoneEdt'");
    target.telephoneEdt = finder.castView(view, R.id.telephone, "field 'telephoneEdt'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'verificationCodeEdt'");
    target.verificationCodeEdt = finder.castView(view, R.id.verification_code, "field 'verificationCodeEdt'");
    view = finder.findRequiredView(source, R.id.login_by_verification, "field 'submitBtn' and method 'loginByVerification'");
    target.submitBtn = finder.castView(view, R.id.login_by_verification, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.loginByVerification();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // Clicking the agreement text toggles its checked state in privacyPolicyOption, which in turn
    // decides whether the submit button is enabled.
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'agreementTxt' and method 'privacyPolicyOption'");
    target.agreementTxt = finder.castView(view, R.id.tv_user_agreement, "field 'agreementTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.privacyPolicyOption();
      }
    });
    view = finder.findRequiredView(source, R.id.login_service_option, "method 'termsOfUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.termsOfUse();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.closeActivity();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.verificationCodeBtn = null;
    target.telephoneEdt = null;
    target.verificationCodeEdt = null;
    target.submitBtn = null;
    target.toolbarTitle = null;
    target.agreementTxt = null;
  }
}
