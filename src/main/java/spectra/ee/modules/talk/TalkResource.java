/*
 * Keeps one ResourceManager wrapper for each (bundle name, Locale) pair and reads localized
 * strings from it. Wrappers are held through SoftReferences in a map that is locked on itself. The
 * garbage collector may clear them, and they are rebuilt when next requested. The public getters
 * choose the message or common bundle, resolve a Locale, and look the key up.
 */
package spectra.ee.modules.talk;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.collections.keyvalue.MultiKey;

import spectra.base.i18n.LocaleManager;
import spectra.base.i18n.ResourceManager;
import spectra.ee.commons.common.model.LoginInfoBean;

public class TalkResource {
	/**
	 * Map entries stay after their SoftReference is cleared; the next request for that key
	 * replaces them.
	 */
	private static HashMap talkResources = new HashMap(4);

	private ResourceManager resourceManager;


	private TalkResource(String baseName, Locale locale){
		resourceManager = new ResourceManager(baseName, locale);
	}


	private static TalkResource getInstance(String baseName, String localeId){

		// localeId is "ll_CC", such as "ko_KR", or a language alone, such as "ko".
		return getInstance(baseName, LocaleManager.resolveLocale(localeId));
	}


	private static TalkResource getInstance(String baseName, Locale locale){
		MultiKey key = new MultiKey(baseName, locale);
		TalkResource instance = null;

		synchronized(talkResources){
			SoftReference ref = (SoftReference) talkResources.get(key);

			if(ref != null)
				instance = (TalkResource)ref.get();

			// This also covers a reference that exists but has been cleared: a fresh instance is
			// created and overwrites the stale entry.
			if(instance == null){
				instance = new TalkResource(baseName, locale);
				ref = new SoftReference(instance);

				talkResources.put(key, ref);
			}
		}

		return instance;
	}


	public static String getMessage(String key){
		// Uses the fixed locale id "ko_KR".
		return getMessage("ko_KR", key);
	}


	public static String getMessage(String langCode, String key){

		String resourceName = "spectra.ee.webapps.common.resources.eeMessage";

		return getInstance(resourceName, langCode).resourceManager.getString(key);
	}


	public static String getMessage(LoginInfoBean vo, String key){

		String resourceName = "spectra.ee.webapps.common.resources.eeMessage";		
		// vo must not be null.
		String localeId = vo.getLocale();		

		return getInstance(resourceName, LocaleManager.resolveLocale(localeId)).resourceManager.getString(key);
	}


	/**
	 * Works like getMessage(LoginInfoBean, String), but reads the eeCommon bundle instead of
	 * eeMessage.
	 */
	public static String getCommon(LoginInfoBean vo, String key){

		String resourceName = "spectra.ee.webapps.common.resources.eeCommon";		
		String localeId = vo.getLocale();		

		return getInstance(resourceName, LocaleManager.resolveLocale(localeId)).resourceManager.getString(key);
	}

}
