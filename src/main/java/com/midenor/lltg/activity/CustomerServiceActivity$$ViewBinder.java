/*
 * Connects CustomerServiceActivity's fourteen view fields to the layout. bind finds each required
 * view by id and casts it into the matching field, and unbind sets every field back to null. The
 * fields come in pairs: seven clickable row layouts and seven text views that hold the numbers
 * those rows dial.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class CustomerServiceActivity$$ViewBinder<T extends com.midenor.lltg.activity.CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		// Row layouts are bound first; each phoneN_layout id goes to the field of the same name,
		// and the activity registers these same ids as click targets.
		view = finder.findRequiredView(source, R.id.phone1_layout, "field 'phone1_layout'");
		target.phone1_layout = finder.castView(view, R.id.phone1_layout, "field 'phone1_layout'");
		view = finder.findRequiredView(source, R.id.phone2_layout, "field 'phone2_layout'");
		target.phone2_layout = finder.castView(view, R.id.phone2_layout, "field 'phone2_layout'");
		view = finder.findRequiredView(source, R.id.phone3_layout, "field 'phone3_layout'");
		target.phone3_layout = finder.castView(view, R.id.phone3_layout, "field 'phone3_layout'");
		view = finder.findRequiredView(source, R.id.phone4_layout, "field 'phone4_layout'");
		target.phone4_layout = finder.castView(view, R.id.phone4_layout, "field 'phone4_layout'");
		view = finder.findRequiredView(source, R.id.phone5_layout, "field 'phone5_layout'");
		target.phone5_layout = finder.castView(view, R.id.phone5_layout, "field 'phone5_layout'");
		view = finder.findRequiredView(source, R.id.phone6_layout, "field 'phone6_layout'");
		target.phone6_layout = finder.castView(view, R.id.phone6_layout, "field 'phone6_layout'");
		view = finder.findRequiredView(source, R.id.phone7_layout, "field 'phone7_layout'");
		target.phone7_layout = finder.castView(view, R.id.phone7_layout, "field 'phone7_layout'");
		// Text views use the ids phone1 to phone7 while their field names add a _tv suffix; the
		// quoted description names the field rather than the id, so a missing view is reported by
		// field name.
		view = finder.findRequiredView(source, R.id.phone1, "field 'phone1_tv'");
		target.phone1_tv = finder.castView(view, R.id.phone1, "field 'phone1_tv'");
		view = finder.findRequiredView(source, R.id.phone2, "field 'phone2_tv'");
		target.phone2_tv = finder.castView(view, R.id.phone2, "field 'phone2_tv'");
		view = finder.findRequiredView(source, R.id.phone3, "field 'phone3_tv'");
		target.phone3_tv = finder.castView(view, R.id.phone3, "field 'phone3_tv'");
		view = finder.findRequiredView(source, R.id.phone4, "field 'phone4_tv'");
		target.phone4_tv = finder.castView(view, R.id.phone4, "field 'phone4_tv'");
		view = finder.findRequiredView(source, R.id.phone5, "field 'phone5_tv'");
		target.phone5_tv = finder.castView(view, R.id.phone5, "field 'phone5_tv'");
		view = finder.findRequiredView(source, R.id.phone6, "field 'phone6_tv'");
		target.phone6_tv = finder.castView(view, R.id.phone6, "field 'phone6_tv'");
		view = finder.findRequiredView(source, R.id.phone7, "field 'phone7_tv'");
		target.phone7_tv = finder.castView(view, R.id.phone7, "field 'phone7_tv'");
	}

	@Override
	public void unbind(T target) {
		// All fourteen references are dropped here, so the activity holds none of these views
		// after unbinding, and reading them afterwards gives null.
		target.phone1_layout = null;
		target.phone2_layout = null;
		target.phone3_layout = null;
		target.phone4_layout = null;
		target.phone5_layout = null;
		target.phone6_layout = null;
		target.phone7_layout = null;
		target.phone1_tv = null;
		target.phone2_tv = null;
		target.phone3_tv = null;
		target.phone4_tv = null;
		target.phone5_tv = null;
		target.phone6_tv = null;
		target.phone7_tv = null;
	}
}
