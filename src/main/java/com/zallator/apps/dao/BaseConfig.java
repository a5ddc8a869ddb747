/*
 * Holds the app's remote settings as a tree of small holder objects whose fields start at built-in
 * defaults, so a partial config still yields values. Besides plain getters, the top level picks a
 * random host from weather_host. Through initMoreApps it also prunes the promotion lists of
 * packages already on the device, starts icon loads for popup entries and may append one fixed
 * entry. The thumnail_config section computes where ad slots fall in a video list and treats zero
 * settings as defaults. Ad keys sit under key, where Gson's SerializedName maps the JSON name
 * "native" to a legal field.
 */
package com.zallator.apps.dao;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;

import app.core.DrawableIds;
import app.support.Logger;
import app.core.lib.util.PackageUtils;
import app.support.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class BaseConfig {
	
	public static final String packageNameW = "vn.huna.wallpaper.hd.free";
	
	/**
	 * Every section is created here with its defaults, so a getter returns a non-null object
	 * unless something later assigns null.
	 */
	private Update update = new Update();
	/**
	 * Candidate hosts for getWeatherHost; when this list is empty, that method returns its fixed
	 * fallback host.
	 */
	private ArrayList<String> weather_host = new ArrayList<>();
	private Config_apps config_apps = new Config_apps();
	private key key = new key();
	private config_ads config_ads = new config_ads();
	private ads_network_new ads_network_new = new ads_network_new();
	private thumnail_config thumnail_config = new thumnail_config();
	private native_launcher native_launcher = new native_launcher();
	private referer_link referer_link = new referer_link();
	private ArrayList<more_apps> more_apps_popup = new ArrayList<>();
	private ArrayList<ig_games> list_ig_games = new ArrayList<>();
	private ArrayList<ads_popup> ads_popup = new ArrayList<>();
	private themes themes = new themes();
	
	
	/**
	 * Appends one fixed promotion entry only if four conditions all hold: none of the four listed
	 * packages is installed, the stored country is non-empty, that country is not "vn" in any
	 * letter case (toLowerCase makes "VN" match too), and no entry with the same package name is
	 * already listed. An empty or missing country counts as unknown and skips the append. It is
	 * private and is called last from initMoreApps, after pruning.
	 */
	private void addMoreApp(Context c) {
		if (PackageUtils.isInstalled(c, packageNameW)) return;
		if (PackageUtils.isInstalled(c, "com.musicplayer.mp3player.media.musicplayer2020")) return;
		if (PackageUtils.isInstalled(c, "com.redplayer.redmusicplayer.musicplayer")) return;
		if (PackageUtils.isInstalled(c, "com.musicplayer.acousticmusic.musicplayeracoustic")) return;
		if (!TextUtils.isEmpty(Prefs.getCountry()) && !Prefs.getCountry().toLowerCase().equals("vn")) {
			// Duplicate guard: if the list already holds this package, whether from the loaded
			// config or an earlier call, nothing is added, so repeated initMoreApps calls append
			// it at most once.
			for (more_apps m: getMore_apps()) {
				if (m.getPackagename().equals(packageNameW)) return;
			}
			getMore_apps().add(new more_apps("Wallpapers", "Example Wallpapers: 4K, 3D, Parallax, HD, Auto Change", packageNameW, "market", "", "https://play.google.com/store/apps/details?id="+packageNameW, "", "", "", "INSTALL NOW"));
		}
	}
	
	/**
	 * The getters below return the held objects and lists themselves, not copies, so changes made
	 * through them, such as the removals in initMoreApps, alter this config.
	 */
	public ads_network_new getAds_network_new() {
		return ads_network_new;
	}
	
	public ArrayList<ads_popup> getAds_popup() {
		return ads_popup;
	}
	
	public config_ads getConfig_ads() {
		return config_ads;
	}
	
	public Config_apps getConfig_apps() {
		return config_apps;
	}
	
	public key getKey() {
		return key;
	}
	
	public ArrayList<ig_games> getList_ig_games() {
		return list_ig_games;
	}
	
	public ArrayList<more_apps> getMore_apps() {
		return more_apps_popup;
	}
	
	public native_launcher getNative_launcher() {
		return native_launcher;
	}
	
	public referer_link getReferer_link() {
		return referer_link;
	}
	
	public themes getThemes() {
		return themes;
	}
	
	public thumnail_config getThumnail_config() {
		return thumnail_config;
	}
	
	public Update getUpdate() {
		return update;
	}
	
	/**
	 * Picks a uniformly random entry on each call, and a one-entry list always yields that entry.
	 * With an empty list, nextInt(0) throws IllegalArgumentException, which is caught and logged,
	 * and the fixed fallback host is returned instead.
	 */
	public String getWeatherHost() {
		try {
			return weather_host.get(new Random().nextInt(weather_host.size()));
		} catch (Exception e) {
			Logger.logException("getWeatherHost", e);
		}
		return "http://sdk.config.example";
	}
	
	/**
	 * The order is fixed: both promotion lists are pruned first, icon loads then start only for
	 * the popup entries that remain, and addMoreApp runs last. Pruning and icon loading sit in
	 * separate try blocks, so a failure in one is logged and the next step still runs, though a
	 * list may then be only partly pruned.
	 */
	public void initMoreApps(Context c) {
		try {
			// The index advances only when an element is kept, because remove(i) shifts the next
			// element into slot i. Example: for [A installed, B installed, C], i stays 0 while A
			// and then B are removed, then C is kept and i becomes 1.
			for (int i = 0; i < getMore_apps().size();) {
				if (PackageUtils.isInstalled(c, getMore_apps().get(i).getPackagename())) getMore_apps().remove(i);
				else i++;
			}
			// Same in-place removal pattern as above, keyed on package_name instead of
			// packagename.
			for (int i = 0; i < ads_popup.size();) {
				if (PackageUtils.isInstalled(c, ads_popup.get(i).getPackage_name())) ads_popup.remove(i);
				else i++;
			}
		} catch (Exception e) {
			Logger.logException("error initMoreApps", e);
		}
		try {
			// Each load finishes asynchronously, so icons may still be null when initMoreApps
			// returns.
			for (ads_popup m : ads_popup) {
				m.initIconDrawale(c);
			}
		} catch (Exception e) {
			Logger.logException("initIconDrawable", e);
		}
		addMoreApp(c);
	}
	
	/**
	 * A popup promotion entry. Its String fields default to "", id defaults to -1, and the
	 * drawable is filled in later by initIconDrawale.
	 */
	public static class ads_popup {
		private int id = -1;
		private String icon = "";
		private String banner = "";
		private String description = "";
		private String link = "";
		private String package_name = "";
		private String name_ads = "";
		// Loaded at run time, never part of the JSON (Gson skips transient fields).
		transient Drawable iconDrawable = null;
		
		
		public String getBanner() {
			return banner;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getIcon() {
			return icon;
		}
		
		public Drawable getIconDrawable() {
			return iconDrawable;
		}
		
		public int getId() {
			return id;
		}
		
		public String getLink() {
			return link;
		}
		
		public String getName_ads() {
			return name_ads;
		}
		
		public String getPackage_name() {
			return package_name;
		}
		
		/**
		 * Starts a Glide load of the icon URL only while no drawable is set, so calls made after a
		 * successful load do nothing. The result is stored through setIconDrawable when it
		 * arrives; on failure the fallback drawable resource is stored instead, so once a request
		 * completes getIconDrawable is non-null either way.
		 */
		public void initIconDrawale(final Context c) {
			if (iconDrawable == null) {
				Glide.with(c).load(getIcon()).into(new SimpleTarget<Drawable>() {
					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						setIconDrawable(c.getResources().getDrawable(DrawableIds.FALLBACK_ICON));
					}
					
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						setIconDrawable(resource);
					}
				});
			}
		}
		
		public void setBanner(String banner) {
			this.banner = banner;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
		public void setIconDrawable(Drawable iconDrawable) {
			this.iconDrawable = iconDrawable;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public void setLink(String link) {
			this.link = link;
		}
		
		public void setName_ads(String name_ads) {
			this.name_ads = name_ads;
		}
		
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
	}
	
	/**
	 * Serializable promoted-game entry. button_name has no initializer and stays null unless
	 * something sets it.
	 */
	public static class ig_games implements Serializable {
		String title = "";
		String description = "";
		String icon = "";
		String url_web = "";
		String url_fb_app = "";
		String banner = "";
		String thumbai = "";
		private String title_label = "";
		private String button_name;
		
		public String getBanner() {
			return banner;
		}
		
		public String getButton_name() {
			return button_name;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getIcon() {
			return icon;
		}
		
		/**
		 * TextUtils.isEmpty covers both null and "", so a missing thumbai falls back to banner,
		 * which may itself be empty.
		 */
		public String getThumbai() {
			if (TextUtils.isEmpty(thumbai)) return getBanner();
			return thumbai;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getTitle_label() {
			return title_label;
		}
		
		public String getUrl_fb_app() {
			return url_fb_app;
		}
		
		public String getUrl_web() {
			return url_web;
		}
	}
	
	/**
	 * Promoted app entry. button_name has no default, so the four-argument constructor leaves it
	 * null, while the other fields that constructor skips stay "".
	 */
	public static class more_apps implements Serializable {
		private String title = "";
		private String description = "";
		private String packagename = "";
		private String type = "";
		private String icon = "";
		private String url_store = "";
		private String banner = "";
		private String thumbai = "";
		private String popup = "";
		private String button_name;
		
		public more_apps(String title, String packagename, String icon, String url_store) {
			this.title = title;
			this.packagename = packagename;
			this.icon = icon;
			this.url_store = url_store;
		}
		
		public more_apps(String title, String description, String packagename, String type, String icon, String url_store, String banner, String thumbai, String popup, String button_name) {
			this.title = title;
			this.description = description;
			this.packagename = packagename;
			this.type = type;
			this.icon = icon;
			this.url_store = url_store;
			this.banner = banner;
			this.thumbai = thumbai;
			this.popup = popup;
			this.button_name = button_name;
		}
		
		public String getBanner() {
			return banner;
		}
		
		public String getButton_name() {
			return button_name;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getIcon() {
			return icon;
		}
		
		public String getPackagename() {
			return packagename;
		}
		
		/**
		 * Falls back to thumbai when popup is null or empty. For example, popup "" with thumbai
		 * "x.png" returns "x.png"; the result can still be empty if thumbai is.
		 */
		public String getPopup() {
			if (popup == null || popup.equals("")) {
				return thumbai;
			} else {
				return popup;
			}
		}
		
		public String getThumbai() {
			return thumbai;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getType() {
			return type;
		}
		
		public String getUrl_store() {
			return url_store;
		}
	}
	
	/**
	 * Shortcut entry built through its constructor, whose icon is loaded on demand by
	 * initIconDrawale.
	 */
	public static class shortcut_dynamic {
		private int id = -1;
		private String icon = "";
		private String name_shotcut = "";
		private String link = "";
		private String package_name = "";
		Drawable iconDrawable = null;
		
		public shortcut_dynamic(int id, String icon, String name_shotcut, String link, String package_name) {
			this.id = id;
			this.icon = icon;
			this.name_shotcut = name_shotcut;
			this.link = link;
			this.package_name = package_name;
		}
		
		public String getIcon() {
			return icon;
		}
		
		/**
		 * Returns the default drawable resource while no icon is loaded, without storing it, so a
		 * later successful load still takes its place.
		 */
		public Drawable getIconDrawable(Context c) {
			if (iconDrawable == null) {
				return c.getResources().getDrawable(DrawableIds.DEFAULT_ICON);
			}
			return iconDrawable;
		}
		
		public int getId() {
			return id;
		}
		
		public String getLink() {
			return link;
		}
		
		public String getName_shotcut() {
			return name_shotcut;
		}
		
		public String getPackage_name() {
			return package_name;
		}
		
		/**
		 * Uses a hand-written BaseTarget so that Glide gets a fixed target size instead of
		 * measuring a view.
		 */
		public void initIconDrawale(final Context c) {
			if (iconDrawable == null) {
				BaseTarget target = new BaseTarget<BitmapDrawable>() {
					@Override
					public void getSize(SizeReadyCallback cb) {
						// Reports 192x192 at once, so the icon is requested at that size. Because
						// the size is given synchronously, no callback is ever left waiting, which
						// is why removeCallback does nothing.
						cb.onSizeReady(192, 192);
					}
					
					@Override
					public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
						setIconDrawable(resource);
					}
					
					@Override
					public void removeCallback(SizeReadyCallback cb) {
						// do nothing
					}
				};
				// There is no onLoadFailed override, so a failed load leaves iconDrawable null and
				// getIconDrawable keeps returning the default.
				Glide.with(c).load(getIcon()).into(target);
			}
		}
		
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
		public void setIconDrawable(Drawable iconDrawable) {
			this.iconDrawable = iconDrawable;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public void setLink(String link) {
			this.link = link;
		}
		
		public void setName_shotcut(String name_shotcut) {
			this.name_shotcut = name_shotcut;
		}
		
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
	}
	
	/**
	 * touch_config defaults to 1 and the text fields to "". Only touch_config can be changed
	 * through a setter.
	 */
	public static class Config_apps {
		private int touch_config = 1;
		private String chat_support = "";
		private String chat_support_pro = "";
		private String fanpage = "";
		
		public String getChat_support() {
			return chat_support;
		}
		
		public String getChat_support_pro() {
			return chat_support_pro;
		}
		
		public String getFanpage() {
			return fanpage;
		}
		
		public int getTouch_config() {
			return touch_config;
		}
		
		public void setTouch_config(int touch_config) {
			this.touch_config = touch_config;
		}
	}
	
	/**
	 * status and offset_show default to 0 and the strings to "". There are no setters, so the
	 * values come only from how the object is filled.
	 */
	public static class Update {
		int status = 0;
		int offset_show = 0;
		String title = "";
		String description = "";
		String url_store = "";
		String type = "";
		String version = "";
		String packagename = "";
		
		public String getDescription() {
			return description;
		}
		
		public int getOffset_show() {
			return offset_show;
		}
		
		public String getPackagename() {
			return packagename;
		}
		
		public int getStatus() {
			return status;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getType() {
			return type;
		}
		
		public String getUrl_store() {
			return url_store;
		}
		
		public String getVersion() {
			return version;
		}
	}
	
	/**
	 * All three slots start with the same network name. banner and popup have setters; thumbai has
	 * none.
	 */
	public static class ads_network_new {
		String banner = "admob";
		String popup = "admob";
		String thumbai = "admob";
		
		public String getBanner() {
			return banner;
		}
		
		public String getPopup() {
			return popup;
		}
		
		public String getThumbai() {
			return thumbai;
		}
		
		public void setBanner(String banner) {
			this.banner = banner;
		}
		
		public void setPopup(String popup) {
			this.popup = popup;
		}
	}
	
	/**
	 * Timing and limit values for ads. max_click_ads defaults to 4, and both country lists start
	 * empty rather than null.
	 */
	public static class config_ads {
		private int max_click_ads = 4;
		private int is_show_popup_splash = 0;
		int time_start_show_popup = 200;
		int offset_time_show_popup = 10_800;
		int time_start_show_popup_setting_launcher = 0;
		int offset_time_show_popup_setting_launcher = 50;
		int time_hidden_to_click_banner = 0;
		int time_hidden_to_click_popup = 0;
		private ArrayList<String> show_ads_country = new ArrayList<>();
		private ArrayList<String> hide_ads_country = new ArrayList<>();
		
		public ArrayList<String> getHide_ads_country() {
			return hide_ads_country;
		}
		
		public int getIs_show_popup_splash() {
			return is_show_popup_splash;
		}
		
		public int getMax_click_ads() {
			return max_click_ads;
		}
		
		public int getOffset_time_show_popup() {
			return offset_time_show_popup;
		}
		
		public int getOffset_time_show_popup_setting_launcher() {
			return offset_time_show_popup_setting_launcher;
		}
		
		public ArrayList<String> getShow_ads_country() {
			return show_ads_country;
		}
		
		public int getTime_hidden_to_click_banner() {
			return time_hidden_to_click_banner;
		}
		
		public int getTime_hidden_to_click_popup() {
			return time_hidden_to_click_popup;
		}
		
		public int getTime_start_show_popup() {
			return time_start_show_popup;
		}
		
		public int getTime_start_show_popup_setting_launcher() {
			return time_start_show_popup_setting_launcher;
		}
		
		public void setIs_show_popup_splash(int is_show_popup_splash) {
			this.is_show_popup_splash = is_show_popup_splash;
		}
		
		public void setOffset_time_show_popup(int offset_time_show_popup) {
			this.offset_time_show_popup = offset_time_show_popup;
		}
		
		public void setOffset_time_show_popup_setting_launcher(int offset_time_show_popup_setting_launcher) {
			this.offset_time_show_popup_setting_launcher = offset_time_show_popup_setting_launcher;
		}
		
		public void setTime_start_show_popup(int time_start_show_popup) {
			this.time_start_show_popup = time_start_show_popup;
		}
		
		public void setTime_start_show_popup_setting_launcher(int time_start_show_popup_setting_launcher) {
			this.time_start_show_popup_setting_launcher = time_start_show_popup_setting_launcher;
		}
	}
	
	/**
	 * Groups the three nested key holders, each created with its own defaults.
	 */
	public static class key {
		admob admob = new admob();
		facebook facebook = new facebook();
		huawei huawei = new huawei();
		
		public admob getAdmob() {
			return admob;
		}
		
		public facebook getFacebook() {
			return facebook;
		}
		
		public huawei getHuawei() {
			return huawei;
		}
		
		public static class admob {
			private String appid = "YOUR_ADMOB_APP_ID";
			private String banner = "YOUR_ADMOB_BANNER_UNIT_ID";
			private String popup = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
			/**
			 * native is a Java keyword and cannot name a field, so the JSON key "native" is mapped
			 * to nativeKey. Of these fields, only percent_show, which defaults to 6, has a setter.
			 */
			@SerializedName("native")
			private String nativeKey = "YOUR_ADMOB_NATIVE_UNIT_ID";
			private int percent_show = 6;
			
			public String getBanner() {
				return banner;
			}
			
			public String getNativeKey() {
				return nativeKey;
			}
			
			public int getPercent_show() {
				return percent_show;
			}
			
			public String getPopup() {
				return popup;
			}
			
			public void setPercent_show(int percent_show) {
				this.percent_show = percent_show;
			}
		}
		
		public static class facebook {
			String banner = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
			private String banner_native = "YOUR_FACEBOOK_NATIVE_BANNER_PLACEMENT_ID";
			String popup = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
			String thumbai = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
			
			public String getBanner() {
				return banner;
			}
			
			public String getBanner_native() {
				return banner_native;
			}
			
			public String getPopup() {
				return popup;
			}
			
			public String getThumbai() {
				return thumbai;
			}
		}
		
		public static class huawei {
			private String banner = "testw6vs28auh3";
			private String popup = "testb4znbuh3n2";
			/**
			 * Same keyword mapping as in the admob holder.
			 */
			@SerializedName("native")
			private String nativeKey = "testy63txaom86";
			
			public String getBanner() {
				return banner;
			}
			
			public String getNativeKey() {
				return nativeKey;
			}
			
			public String getPopup() {
				return popup;
			}
		}
	}
	
	/**
	 * search_screen defaults to 1 and home_screen to 0, and both have setters.
	 */
	public static class native_launcher {
		private int search_screen = 1;
		private int home_screen = 0;
		
		public int getHome_screen() {
			return home_screen;
		}
		
		public int getSearch_screen() {
			return search_screen;
		}
		
		public void setHome_screen(int home_screen) {
			this.home_screen = home_screen;
		}
		
		public void setSearch_screen(int search_screen) {
			this.search_screen = search_screen;
		}
	}
	
	/**
	 * Default link targets; video_tutorial starts empty.
	 */
	public static class referer_link {
		private String touch = "com.hometouch.assistivetouch.homebutton";
		private String faq = "http://sdk.config.example/android/apps/fqa.php?code=16024";
		private String video_tutorial = "";
		
		public String getFaq() {
			return faq;
		}
		
		public String getTouch() {
			return touch;
		}
		
		public String getVideo_tutorial() {
			return video_tutorial;
		}
	}
	
	/**
	 * Ads are interleaved into a video list. With the defaults start 6 and offset 6, list
	 * positions 6, 13, 20 and so on are ad slots, each followed by offset videos. The getters that
	 * apply a fallback treat 0 as unset, which also keeps getSizeList from dividing by zero.
	 */
	public static class thumnail_config {
		int start_video_show_thumbai = 6;
		int offset_video_to_show_thumbai = 6;
		int random_show_thumbai_hdv = 0;
		int random_show_thumbai_detail_hdv = 50;
		int start_show_thumbai_detail_news = 4;
		int offset_show_thumbai_detail_news = 10;
		int random_show_popup_hdv = 20;
		int offset_show_thumbai_end_detail_news = 8;
		
		/**
		 * A stored 0 means unset and yields 10; any other value, negatives included, is returned
		 * as it is.
		 */
		public int getOffset_show_thumbai_detail_news() {
			return offset_show_thumbai_detail_news == 0 ? 10 : offset_show_thumbai_detail_news;
		}
		
		public int getOffset_show_thumbai_end_detail_news() {
			return offset_show_thumbai_end_detail_news == 0 ? 8 : offset_show_thumbai_end_detail_news;
		}
		
		public int getOffset_video_to_show_thumbai() {
			return offset_video_to_show_thumbai == 0 ? 6 : offset_video_to_show_thumbai;
		}
		
		public int getRandom_show_popup_hdv() {
			return random_show_popup_hdv;
		}
		
		public int getRandom_show_thumbai_detail_hdv() {
			return random_show_thumbai_detail_hdv;
		}
		
		public int getRandom_show_thumbai_hdv() {
			return random_show_thumbai_hdv;
		}
		
		/**
		 * Maps a list position back to a video index by subtracting the ad slots before it. With
		 * start 6 and offset 6: position 5 returns 5, position 7 returns 7-1-0=6, and position 14
		 * returns 14-1-(7/7)=12, because ads sit at 6 and 13. Integer division truncates toward
		 * zero, so ad position 6 gives 6-1-0=5 and ad position 13 gives 12.
		 */
		public int getRealPosition(int position) {
			if (position >= getStart_video_show_thumbai()) return position - 1 - (position - (getStart_video_show_thumbai() + 1)) / (getOffset_video_to_show_thumbai() + 1);
			return position;
		}
		
		/**
		 * Counts the list length for sizeVideos videos plus ad slots. Fewer videos than start
		 * means no ad, and the size is returned unchanged. Otherwise there is one ad after the
		 * first start videos, plus one per further offset videos. With 6 and 6, 13 videos give 13
		 * + (13+1-7)/6 + 1 = 15, which matches the ads at positions 6 and 13.
		 */
		public int getSizeList(int sizeVideos) {
			int count = sizeVideos;
			if (getStart_video_show_thumbai() == 0) {
				count += ((sizeVideos + 1) - (getStart_video_show_thumbai() + 1)) / getOffset_video_to_show_thumbai();
				count++;
			} else {
				int start_video_show_thumbai = getStart_video_show_thumbai();
				if (sizeVideos / start_video_show_thumbai < 1) {
					return sizeVideos;
				} else {
					count += (sizeVideos + 1 - (getStart_video_show_thumbai() + 1)) / getOffset_video_to_show_thumbai() + 1;
				}
			}
			return count;
		}
		
		public int getStart_show_thumbai_detail_news() {
			return start_show_thumbai_detail_news == 0 ? 4 : start_show_thumbai_detail_news;
		}
		
		/**
		 * A stored 0 becomes 6, so the ad layout begins at a positive position unless a negative
		 * value is stored.
		 */
		public int getStart_video_show_thumbai() {
			return start_video_show_thumbai == 0 ? 6 : start_video_show_thumbai;
		}
		
		/**
		 * True at start and at every (offset+1) positions after it. For example, with 6 and 6 it
		 * is true for 6, 13 and 20, and false for 5 and 12.
		 */
		public boolean isAds(int position) {
			if (position - getStart_video_show_thumbai() < 0) {
				return false;
			} else return (position - getStart_video_show_thumbai()) % (getOffset_video_to_show_thumbai() + 1) == 0;
		}
		
		public void setRandom_show_popup_hdv(int random_show_popup_hdv) {
			this.random_show_popup_hdv = random_show_popup_hdv;
		}
		
		public void setRandom_show_thumbai_hdv(int random_show_thumbai_hdv) {
			this.random_show_thumbai_hdv = random_show_thumbai_hdv;
		}
	}
	
	/**
	 * Theme settings: priority starts as a fixed string and full_screen as 0, and both have
	 * setters.
	 */
	public static class themes {
		private String priority = "ios";
		private int full_screen = 0;
		
		public int getFull_screen() {
			return full_screen;
		}
		
		public String getPriority() {
			return priority;
		}
		
		public void setFull_screen(int full_screen) {
			this.full_screen = full_screen;
		}
		
		public void setPriority(String priority) {
			this.priority = priority;
		}
	}
}
