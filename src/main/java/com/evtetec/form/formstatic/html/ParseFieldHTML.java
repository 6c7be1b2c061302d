/*
 * Turns form field definitions into static HTML strings by acting as one entry point that hands
 * each field kind to its own parser. Callers get the shared instance through getInstance, which
 * builds it once: either the default class or a subclass named in configuration under
 * "FormFieldStaticParser". Most methods take the same context (output buffer, field, module index,
 * publish context, form type, app form view, activity key, language and, for some kinds, a module
 * value list), pass it unchanged to a parser singleton, and return that parser's string.
 * getTeamSingList, getCustom and getCustomXML produce nothing here, so only a configured subclass
 * that overrides them can make them produce output.
 */
package com.evtetec.form.formstatic.html;

import com.evtetec.config.InterfaceImplFactory;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.parse.Attachment;
import com.evtetec.form.formstatic.parse.AttachmentFlex;
import com.evtetec.form.formstatic.parse.DateTime;
import com.evtetec.form.formstatic.parse.DictParse;
import com.evtetec.form.formstatic.parse.DynamicTable;
import com.evtetec.form.formstatic.parse.Image;
import com.evtetec.form.formstatic.parse.ImageFlex;
import com.evtetec.form.formstatic.parse.KeyWord;
import com.evtetec.form.formstatic.parse.Opinion;
import com.evtetec.form.formstatic.parse.Option;
import com.evtetec.form.formstatic.parse.Richtext;
import com.evtetec.form.formstatic.parse.Serial;
import com.evtetec.form.formstatic.parse.Sign;
import com.evtetec.form.formstatic.parse.Text;
import com.evtetec.form.formstatic.parse.UEditor;
import com.evtetec.form.formstatic.parse.UserDeptSelect;
import com.evtetec.form.formstatic.parse.ViewInclude;
import com.evtetec.form.formstatic.parse.Word;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.workflow.form.LangUtil;

import java.util.List;

/**
 * Methods are public and non-final, so a configured subclass can override any single field kind
 * and inherit the delegation for all the others.
 */
public class ParseFieldHTML {
	
	/**
	 * Holds the one instance returned by getInstance for the life of the class; it stays null
	 * until a call succeeds, and every caller afterwards shares the same object.
	 */
	private static ParseFieldHTML singleClass = null;
	
	/**
	 * Resolves the parser lazily: the factory lookup runs on the first call, and its result is
	 * cached so that later calls return it without asking the factory again.
	 */
	public static ParseFieldHTML getInstance() {
		// Only a null cache triggers the lookup; once an instance is stored, a change in
		// configuration has no effect until the class is loaded again.
		if (singleClass == null) {
			// a configured implementation replaces the default parser, but it must extend this class
			Object obj = InterfaceImplFactory.getInstance().getInterfaceImplObject("FormFieldStaticParser");
			// No configured implementation means the plain class is used, so every field kind gets
			// the default delegation below.
			if (obj == null) {
				singleClass = new ParseFieldHTML();
			} else if (obj instanceof ParseFieldHTML) {
				// The cast is safe because of the instanceof check, and the stored object is used
				// through this class's methods, so overrides in the subclass take effect for every
				// caller.
				singleClass = (ParseFieldHTML)obj;
			} else {
				// Any other configured type is rejected with a localized message plus this class's
				// name; the cache is left null, so each later call repeats the lookup and throws
				// again until configuration is corrected.
				throw new RuntimeException(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.ParseFieldHTML.notConfiged") + ParseFieldHTML.class.getName());
			}
		}
		return singleClass;
	}

	public String getText(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language){
		// Plain text fields are rendered by the Text parser, which also handles the integer and
		// float number variants below; all three receive the same arguments in the same order.
		return Text.getInstance().getText(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	}
	public String getNumberInt(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language){
		// Integer number fields share the Text parser but use its own integer method, so any
		// change to integer rendering belongs there rather than here.
		return Text.getInstance().getNumberInt(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	}
	public String getNumberFloat(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language){
		return Text.getInstance().getNumberFloat(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	}
	public String getDate(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language)
	{
		// Date-only and date-time fields both go to the DateTime parser, through separate methods.
		return DateTime.getInstance().getDate(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	} 
	public String getDateTime(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language)
	{
		return DateTime.getInstance().getDateTime(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	}
	
	public String getDictID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language)
	{
		// Dictionary fields come in three forms (ID, value, name), each routed to its own
		// DictParse method; the caller picks the form, and this class does no mapping between
		// them.
		return DictParse.getInstance().getDictID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	} 
	
	public String getDictValue(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language)
	{
		return DictParse.getInstance().getDictValue(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	}

	public String getDictName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish, String form_type,String app_form_view,String activity_key,String language)
	{
		return DictParse.getInstance().getDictName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key,language);
	} 
	
	public String getRelationDictID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// The relation dictionary variants also go to DictParse; their parameter lists differ from
		// the plain dictionary ones only in spacing, so the argument order passed on is identical.
		return DictParse.getInstance().getRelationDictID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getRelationDictName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return DictParse.getInstance().getRelationDictName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getRelationDictValue(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view,String activity_key, String language)
	{
		return DictParse.getInstance().getRelationDictValue(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getOptionName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// Option fields (name, value, ID) and select fields (name, value, ID) are all handled by
		// the Option parser, six separate entry points on one singleton.
		return Option.getInstance().getOptionName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	
	public String getOptionValue(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return Option.getInstance().getOptionValue(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	
	
	public String getOptionID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return Option.getInstance().getOptionID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getSelectName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return Option.getInstance().getSelectName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	
	public String getSelectValue(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return Option.getInstance().getSelectValue(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return Option.getInstance().getSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	
	 
	////////////////////////////////////////////////////////////////////////////////////////
	public String getUserSelectName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// User, department, reader, author and organisation selections all go to UserDeptSelect;
		// each method here names the exact parser method it calls, so a renamed parser method must
		// be changed in the matching line.
		return UserDeptSelect.getInstance().getUserSelectName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getUserSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getUserSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getUserSelectLogin(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getUserSelectLogin(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getDetpSelectName(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getDetpSelectName(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getDetpSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getDetpSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getReaderSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// Reader, author and organisation selection are offered only in ID form here, unlike user
		// selection, which also has name and login forms.
		return UserDeptSelect.getInstance().getReaderSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getAuthorSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getAuthorSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getOrgSelectID(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		return UserDeptSelect.getInstance().getOrgSelectID(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getAttachment(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// Attachment fields are among the kinds that also pass module_value; the list is handed on
		// as given, without being checked or copied.
		return Attachment.getInstance().getAttachment(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	public String getKeyWord(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key)
	{
		// Keyword fields get no language argument, so the KeyWord parser is called with the seven
		// context values only.
		return KeyWord.getInstance().getKeyWord(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getSerial(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key)
	{
		// Serial fields, like keyword fields, are called without a language argument.
		return Serial.getInstance().getSerial(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getSing(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// getSing delegates to the Sign parser's method of the same name.
		return Sign.getInstance().getSing(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getOpinion(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// Opinion fields take module_value as well as language, and the same Opinion singleton
		// also serves getTeamSing.
		return Opinion.getInstance().getOpinion(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getTeamSing(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value){
		// Team signing has no parser class of its own; it is another Opinion method, so changes to
		// opinion rendering can affect both.
		return Opinion.getInstance().getTeamSing(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String geImage(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// geImage keeps the parser's own method name, so callers and any overriding subclass must
		// use that exact spelling.
		return Image.getInstance().geImage(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getGWAttach(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// getGWAttach reuses the Attachment parser through a second method, so both attachment
		// styles share one singleton.
		return Attachment.getInstance().getGWAttach(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getDynamicTable(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view,List module_value)
	{
		// Dynamic tables receive no activity key or language, and the publish context's identifier
		// is read here and passed as an extra argument; sPublish must therefore be non-null, or
		// the call fails before the parser is reached.
		return DynamicTable.getInstance().getDynamicTable(sBuffer,sField,module_index,sPublish,form_type,app_form_view,module_value,sPublish.getIdentifier());
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getWord(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key,List module_value)
	{
		// Word fields pass activity_key and module_value but no language.
		return Word.getInstance().getWord(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, module_value);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	public String getRichtext(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// Rich text fields go to the Richtext parser; the editor variant below uses a different
		// parser.
		return Richtext.getInstance().getRichtext(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	public String getTeamSingList(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// Always returns an empty string in this class, so team signing lists render nothing
		// unless a configured subclass overrides this method.
		return "";
	}


	public String getViewHtml(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view,  List module_value) { 
		// View-include fields, like dynamic tables, get neither activity key nor language; note
		// the parser method's capitalisation differs from this one's.
		return ViewInclude.getInstance().getViewHTML(sBuffer,sField,module_index,sPublish,form_type,app_form_view,module_value);
	}	
	
	
	/********baiduEditor start******/	
	public String getBaiduEditor(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// getBaiduEditor delegates to the UEditor parser's getUEditor method.
		return UEditor.getInstance().getUEditor(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	
	/********baiduEditor end********/	
	
	/**.*************** *
	 *提供给客户用的方法
	 **.**************/
	public String getCustom(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value)
	{
		// Always returns an empty string here; custom field kinds produce output only through an
		// override in the configured subclass.
		return "";
	}
	
	
	/**
	 * Does nothing in this class; the three StringBuffer parameters are left untouched, so any
	 * format, field or init content must come from an override.
	 */
	public void getCustomXML(StringBuffer format,StringBuffer field,StringBuffer init,FormField fField, FormStaticPublish sPublish, String value,List module_value)
	{
		
	} 
	
	
	public String getSecretLevel(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language)
	{
		// Secret-level fields reuse the Option parser, so they share that parser's handling with
		// the option and select fields above.
		return Option.getInstance().getSecretLevel(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language);
	}
	//附件、图片扩展使用 
	
	public String getAttachmentFlex(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value) {
		
		// The Flex attachment variant uses its own AttachmentFlex singleton with the same argument
		// list as getAttachment, so the two can be switched without changing callers' arguments.
		return AttachmentFlex.getInstance().getAttachmentFlex(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	
	public String geImageFlex(StringBuffer sBuffer, FormField sField, int module_index, FormStaticPublish sPublish,String form_type, String app_form_view, String activity_key, String language,List module_value) {
		
		// The Flex image variant mirrors geImage, including the method name spelling, but goes to
		// ImageFlex.
		return ImageFlex.getInstance().geImageFlex(sBuffer,sField,module_index,sPublish,form_type,app_form_view,activity_key, language,module_value);
	}
	
}
