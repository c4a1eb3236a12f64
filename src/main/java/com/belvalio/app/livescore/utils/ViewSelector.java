/*
 * Keeps the selected state of a ViewGroup's direct children, as for a single-choice tab row, and
 * toggles or reads a single view's selection.
 */
package com.belvalio.app.livescore.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ViewSelector {

	public static View setViewSelect(ViewGroup root, View view) {
		int count = root.getChildCount();
		View v = view;
		View child = null;
		for (int i = 0; i < count; i++) {
			child = root.getChildAt(i);
			// Children match by equality, identity or the same id, and v then becomes the matched
			// child. Every child sharing that id ends up selected, including several children that
			// all have no id.
			if (child.equals(v) || child.getId() == v.getId() || child == v) {
				child.setSelected(true);
				v = child;
			} else {
				child.setSelected(false);
			}
		}
		// Always returns null, whether or not a child matched.
		return null;
	}

	public static void removerAllViewSelected(ViewGroup root) {
		int count = root.getChildCount();
		View child = null;
		for (int i = 0; i < count; i++) {
			child = root.getChildAt(i);
			child.setSelected(false);
		}
	}

	public static View getViewSelect(ViewGroup root) {
		int count = root.getChildCount();
		View child = null;
		View result = null;
		for (int i = 0; i < count; i++) {
			child = root.getChildAt(i);
			// Returns the first selected child in index order, or null if none is selected.
			if (child.isSelected()) {
				result = child;
				break;
			}
		}

		return result;
	}

	public static void checkViewSelected(View view) {
		if (view.isSelected()) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
	}

	public static void changeStateImageButton(ImageButton btn, int res1,
			int res2) {
		// Shows res2 when the button is selected and res1 otherwise, so call it after changing the
		// selection.
		if (btn.isSelected()) {
			btn.setImageResource(res2);
		} else {
			btn.setImageResource(res1);
		}
	}

}
