/*
 * Connects RegisterActivity's annotated fields and its click handler to the views of the inflated
 * layout. The constructor looks up each view by id, casts it to the field's type and assigns it on
 * the target. The register button and the three social text views also get a
 * DebouncingOnClickListener that forwards to target.onClick. Those four views are kept in the
 * view2131755647-style fields so that unbind can detach their listeners. unbind clears every field
 * and listener and may run only once.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.EditText_Password;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    protected T target;

    private View view2131755647;

    private View view2131755656;

    private View view2131755657;

    private View view2131755658;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.register_bt_register, "field 'registerBtRegister' and method 'onClick'");
        target.registerBtRegister = Utils.castView(view, R.id.register_bt_register, "field 'registerBtRegister'", Button.class);
        view2131755647 = view;
        // The debouncing listener ignores further clicks until the main thread runs its posted
        // reset, so a fast double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.registerEtName = Utils.findRequiredViewAsType(source, R.id.register_et_name, "field 'registerEtName'", EditText.class);
        target.registerEtPassword = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'registerEtPassword'", EditText_Password.class);
        target.registerTvAgreement = Utils.findRequiredViewAsType(source, R.id.register_tv_agreement, "field 'registerTvAgreement'", TextView.class);
        target.registerTvLogin = Utils.findRequiredViewAsType(source, R.id.register_tv_login, "field 'registerTvLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.register_tv_wx, "field 'registerTvWx' and method 'onClick'");
        target.registerTvWx = Utils.castView(view, R.id.register_tv_wx, "field 'registerTvWx'", TextView.class);
        view2131755656 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_tv_wb, "field 'registerTvWb' and method 'onClick'");
        target.registerTvWb = Utils.castView(view, R.id.register_tv_wb, "field 'registerTvWb'", TextView.class);
        view2131755657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_tv_qq, "field 'registerTvQq' and method 'onClick'");
        target.registerTvQq = Utils.castView(view, R.id.register_tv_qq, "field 'registerTvQq'", TextView.class);
        view2131755658 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.registerBtRegister = null;
        target.registerEtName = null;
        target.registerEtPassword = null;
        target.registerTvAgreement = null;
        target.registerTvLogin = null;
        target.registerTvWx = null;
        target.registerTvWb = null;
        target.registerTvQq = null;

        // Removing the listeners drops their references to the target, so the views no longer lead
        // back to the activity.
        view2131755647.setOnClickListener(null);
        view2131755647 = null;
        view2131755656.setOnClickListener(null);
        view2131755656 = null;
        view2131755657.setOnClickListener(null);
        view2131755657 = null;
        view2131755658.setOnClickListener(null);
        view2131755658 = null;

        this.target = null;
    }
}
