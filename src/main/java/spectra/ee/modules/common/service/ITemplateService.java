package spectra.ee.modules.common.service;

import java.util.Map;

/**
 * Message-template service.
 */
public interface ITemplateService {

	/**
	 * Returns the text of template templateId of serviceType for domainId, or for the talk's
	 * domain when domainId is null; null when there is no such template.
	 */
	public String selectTemplateContents(String talkId, String domainId, String serviceType, String templateId);

	/**
	 * Same as above, with each key of replacements replaced by its value.
	 */
	public String selectTemplateContents(String talkId, String domainId, String serviceType, String templateId, Map replacements);
}
