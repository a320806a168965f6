/*
 * Builds the per-language mail bodies of a mailing campaign for one buyer.
 * getProcessedMailTemplate fills each language slot with the campaign's own text, or else with the
 * default HTML template that loadDefaultTemplate reads from the configured base directory. It then
 * passes the result to replaceMailContentVariables, which replaces every $buyerName with the
 * buyer's HTML-escaped full name. No state is kept, and the template file is read again on every
 * call, even when each language has its own text.
 */
package es.caldevel.util;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.MailingCampaign;
import es.caldevel.datos.TextoMultiidioma;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Level;

public class MailingCampaignsUtil {
	
	// Logging msg constants
	private static final String LOG_CLASS_NAME = "MailingCampaignsUtil";
	
	// Mailing campaigns templates directory path
	private static final String DIR_TEMPLATES_MAILING_CAMPAIGNS = "/email/mailingCampaigns/";
	
	// Default template file name
	private static final String DEFAULT_TEMPLATE_FILE_NAME = "default_template.html";
	
	// Replaceable items
	private static final String REPLACEABLE_ITEM_BUYER_NAME = "\\$buyerName";
	
	
	/**
	 * Returns one text per language of the campaign content: the campaign's own text, or the default
	 * template where it has none, with the buyer's placeholders such as $buyerName replaced. When
	 * the template file is missing and a language has no text, the texts are returned unprocessed.
	 */
	public static TextoMultiidioma getProcessedMailTemplate(MailingCampaign mailingCampaign, Comprador buyer) {
		String defaultTemplateRawContent = loadDefaultTemplate();
		
		TextoMultiidioma processedTemplate = new TextoMultiidioma();
		processedTemplate.setIdiomas(mailingCampaign.getMailContentMultilanguage().getIdiomas());
		String[] campaignTexts = mailingCampaign.getMailContentMultilanguage().getTextos();
		
		String[] texts = new String[processedTemplate.getIdiomas().length];
		boolean allTexts = true;
		for (int i=0; i < processedTemplate.getIdiomas().length; i++) {
			// Every language gets its campaign text, or the raw default template content
			boolean hasText = campaignTexts != null && i < campaignTexts.length && campaignTexts[i] != null && !campaignTexts[i].isEmpty();
			texts[i] = hasText ? campaignTexts[i] : defaultTemplateRawContent;
			// A slot can only be null when the template file is missing and that language had no
			// text of its own.
			allTexts = allTexts && texts[i] != null;
		}
		processedTemplate.setTextos(texts);
		
		// Substitution is skipped when any slot is null, because replaceMailContentVariables calls
		// replaceAll on every slot. Example: two languages, texts {"Hola $buyerName", ""} and no
		// template file give {"Hola $buyerName", null}, which is returned with the placeholder
		// still in it.
		return allTexts ? replaceMailContentVariables(processedTemplate, buyer) : processedTemplate;
	}
	
	private static String loadDefaultTemplate() {
		final String dirPath = ConfiguracionTicketing.getInstance().getDirectorioBase() + DIR_TEMPLATES_MAILING_CAMPAIGNS;			
		
		File templateFile = new File(dirPath, DEFAULT_TEMPLATE_FILE_NAME);					
		// A missing file is logged only at DEBUG level and is reported as null, which the caller
		// treats as having no default.
		if (!templateFile.exists()) {
			LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME , "loadDefaultTemplate", "Couldn't find mailing campaigns default template file",
				LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, null, null);
			return null;
		}
		
		StringBuilder templateContent = new StringBuilder();
		// The file is decoded with the platform default charset, and try-with-resources closes the
		// reader.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(templateFile)))) {	
			// readLine drops line terminators and they are not added back, so "<p>\nHi" is stored
			// as "<p>Hi".
			String line="";
			while ((line = br.readLine()) != null) templateContent.append(line);
		} catch(FileNotFoundException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME , "loadDefaultTemplate", "The file was not found",
					LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
		} catch(IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME , "loadDefaultTemplate", "The file could not be read",
					LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
		}
		
		// After a read error this returns whatever was read so far, possibly an empty string
		// rather than null, so the caller still uses it as the template.
		return templateContent.toString();
	}
	
	/**
	 * Needs a non-null text for each language, at least as many as there are languages, or it
	 * throws. A null name part appears as the word null because of string concatenation.
	 */
	public static TextoMultiidioma replaceMailContentVariables(TextoMultiidioma content, Comprador buyer) {
		// Buyer name replacement
		String buyerName = buyer.getNombre()+" "+buyer.getApellidos();
		// The name is escaped for HTML and then quoted so that $ or \ in it are not read as group
		// references: "José" plus "A&B" becomes "Jos&eacute; A&amp;B".
		String buyerNameReplacement = Matcher.quoteReplacement(StringEscapeUtils.escapeHtml4(buyerName));
		
		TextoMultiidioma processedMailContent = new TextoMultiidioma();
		processedMailContent.setIdiomas(content.getIdiomas());
		
		String[] contentTexts = new String[content.getIdiomas().length];
		for (int i=0; i < contentTexts.length; i++) {
			String text = content.getTextos()[i];
			
			// The pattern escapes $ so it matches the literal $buyerName. Every occurrence is
			// replaced, including the start of a longer token such as $buyerNameX.
			contentTexts[i] = text.replaceAll(REPLACEABLE_ITEM_BUYER_NAME, buyerNameReplacement);
		}
		processedMailContent.setTextos(contentTexts);
		
		return processedMailContent;
	}
	
}
