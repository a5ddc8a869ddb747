/*
 * Loads typefaces from the app's assets at fonts/<folder>/<weight>.ttf; nothing here caches the
 * result. The static methods take the folder from the font style stored in Prefs and return null
 * when none is stored, while STYLE uses each constant's own folder. Each weight falls back in
 * steps: bold, italic and medium drop to regular, thin tries light and then regular, and regular
 * returns null when its file cannot be loaded.
 */
package com.zallator.apps.dao;

import android.graphics.Typeface;
import android.text.TextUtils;

import app.core.App2;
import app.support.Prefs;

public class BaseTypeface {
	
	public static Typeface getBold() {
		String font = Prefs.getFontStyle();
		// An empty or null stored style returns null before the assets are touched.
		if (TextUtils.isEmpty(font)) return null;
		try {
			// createFromAsset throws when the file is missing, which sends control to the regular
			// fallback.
			return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/bold.ttf");
		} catch (Exception e) {
			return getRegular();
		}
	}
	
	public static Typeface getItalic() {
		String font = Prefs.getFontStyle();
		if (TextUtils.isEmpty(font)) return null;
		try {
			return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/italic.ttf");
		} catch (Exception e) {
			return getRegular();
		}
	}
	
	public static Typeface getMedium() {
		String font = Prefs.getFontStyle();
		if (TextUtils.isEmpty(font)) return null;
		try {
			return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/medium.ttf");
		} catch (Exception e) {
			return getRegular();
		}
	}
	
	public static Typeface getRegular() {
		String font = Prefs.getFontStyle();
		if (TextUtils.isEmpty(font)) return null;
		try {
			// Regular is the end of every fallback chain, so this null is what every getter
			// returns when the folder has no usable files.
			return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/regular.ttf");
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Typeface getThin() {
		String font = Prefs.getFontStyle();
		if (TextUtils.isEmpty(font)) return null;
		try {
			// Example: a folder with only regular.ttf fails thin, then light, and ends at
			// regular.ttf.
			return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/thin.ttf");
		} catch (Exception e) {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + font + "/light.ttf");
			} catch (Exception e1) {
				return getRegular();
			}
		}
	}
	
	/**
	 * Each constant carries both a display label and an asset folder, and the folder is name(),
	 * not realName. For San_Francisco_Pro the label is "San", but the files are read from
	 * fonts/San_Francisco_Pro/.
	 */
	public static enum STYLE {
		
		Default("Default (by device font)"),
		Roboto("Roboto"),
		San_Francisco_Pro("San"),
		Barlow_Condensed("Barlow Condensed"),
		Changa("Changa"),
		Comfortaa("Comfortaa"),
		Cormorant_Garamond("Cormorant Garamond"),
		Crimson_Pro("Crimson Pro"),
		Dosis("Dosis"),
		Epilogue("Epilogue"),
		Exo_2("Exo 2"),
		Fira_Code("Fira Code"),
		Fira_Sans_Extra_Condensed("Fira Sans Extra Condensed"),
		Grenze_Gotisch("Grenze Gotisch"),
		Heebo("Heebo"),
		Hepta_Slab("Hepta Slab"),
		IBM_Plex_Mono("IBM Plex Mono"),
		Inter("Inter"),
		Jost("Jost"),
		Jura("Jura"),
		Manrope("Manrope"),
		Muli("Muli"),
		Mulish("Mulish"),
		Museo_Moderno("Museo Moderno"),
		Public_Sans("Public Sans"),
		Quicksand("Quicksand"),
		Rosario("Rosario"),
		Spartan("Spartan"),
		Varta("Varta"),
		Work_Sans("Work Sans"),
		Zilla_Slab("Zilla Slab");

		/**
		 * Label returned by getRealName; the asset paths never use it.
		 */
		private String realName = "";

		STYLE(String realName) {
			this.realName = realName;
		}

		public Typeface getBold() {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/bold.ttf");
			} catch (Exception e) {
				return getRegular();
			}
		}

		public Typeface getItalic() {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/italic.ttf");
			} catch (Exception e) {
				return getRegular();
			}
		}

		public Typeface getMedium() {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/medium.ttf");
			} catch (Exception e) {
				return getRegular();
			}
		}

		public String getRealName() {
			return realName;
		}

		/**
		 * Returns null when fonts/<name()>/regular.ttf is absent, for example when no folder
		 * exists for a constant.
		 */
		public Typeface getRegular() {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/regular.ttf");
			} catch (Exception e) {
				return null;
			}
		}

		public Typeface getThin() {
			try {
				return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/thin.ttf");
			} catch (Exception e) {
				try {
					return Typeface.createFromAsset(App2.getInstance().getAssets(), "fonts/" + name() + "/light.ttf");
				} catch (Exception e1) {
					return getRegular();
				}
			}
		}
	}
}
