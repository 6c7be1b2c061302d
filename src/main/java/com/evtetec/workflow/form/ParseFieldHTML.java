/*
 * Routes each kind of form field to the renderer that builds its HTML, behind one shared instance
 * obtained through getInstance. Every rendering method forwards its arguments unchanged to a
 * singleton from the parse package, such as Text, DateTime, DictParse, Option, UserDeptSelect or
 * Attachment, and returns that renderer's string. The outHtml buffer, field, viewType, FormUtil,
 * field id, original HTML, style and maxLength pass straight through, and several field kinds
 * share one renderer, differing only in which of its methods is called. A subclass named in the
 * interface factory under FormFieldParser can replace this class, so callers must go through
 * getInstance to pick up its overrides.
 */
package com.evtetec.workflow.form;

import com.evtetec.config.InterfaceImplFactory;
import com.evtetec.workflow.form.parse.Attachment;
import com.evtetec.workflow.form.parse.AttachmentFlex;
import com.evtetec.workflow.form.parse.DateTime;
import com.evtetec.workflow.form.parse.DictParse;
import com.evtetec.workflow.form.parse.DynamicTable;
import com.evtetec.workflow.form.parse.Image;
import com.evtetec.workflow.form.parse.ImageFlex;
import com.evtetec.workflow.form.parse.KeyWord;
import com.evtetec.workflow.form.parse.Opinion;
import com.evtetec.workflow.form.parse.Option;
import com.evtetec.workflow.form.parse.Richtext;
import com.evtetec.workflow.form.parse.Serial;
import com.evtetec.workflow.form.parse.Sign;
import com.evtetec.workflow.form.parse.Text;
import com.evtetec.workflow.form.parse.UEditor;
import com.evtetec.workflow.form.parse.UserDeptSelect;
import com.evtetec.workflow.form.parse.ViewInclude;
import com.evtetec.workflow.form.parse.Word;

import java.util.List;

public class ParseFieldHTML {
    /**
     * Holds the instance handed out by getInstance. It stays null until a call to getInstance
     * completes without throwing, and nothing in this class clears it afterwards, so that outcome
     * is reused by every later call.
     */
    private static ParseFieldHTML singleClass = null;

    /**
     * Resolves the instance lazily. The first successful call asks InterfaceImplFactory for the
     * "FormFieldParser" implementation, and later calls return the cached object without
     * consulting the factory again. Using the constructor directly would bypass any configured
     * subclass.
     */
    public static ParseFieldHTML getInstance() {

        // If an earlier call threw, the field is still null at this point, so the factory lookup
        // runs again on the next call instead of returning a half-set value.
        if (singleClass == null) {
            Object obj = InterfaceImplFactory.getInstance()
                    .getInterfaceImplObject("FormFieldParser");
            // With no implementation configured, this base class is used, so every field kind goes
            // to the default renderers listed below.
            if (obj == null) {
                singleClass = new ParseFieldHTML();
            } else if (obj instanceof ParseFieldHTML) {
                // Any subclass of ParseFieldHTML is accepted as it is. Because the rendering
                // methods are public and non-final, such a subclass can override a single field
                // kind while inheriting the rest.
                singleClass = (ParseFieldHTML) obj;
            } else {
                // Any other object type counts as a configuration error. The exception message is
                // the localized text with the expected class name appended, for example the
                // message followed by com.evtetec.workflow.form.ParseFieldHTML, and nothing is
                // cached.
                throw new RuntimeException(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.ParseFieldHTML.notConfiged")
                                + ParseFieldHTML.class.getName());
            }
        }
        return singleClass;
    }

    /**
     * Plain text input. Like every delegating method below, it passes its arguments in the same
     * order and adds no logic of its own, so both the returned string and any writes to outHtml
     * come from the delegate.
     */
    public String getText(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength) {
        return Text.getInstance().getText(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }

    /**
     * Integer fields share the Text renderer with getText, and only the method called on it
     * differs.
     */
    public String getNumberInt(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Text.getInstance().getNumberInt(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }

    /**
     * Float fields are a third entry point on the same Text singleton, with the same eight
     * arguments.
     */
    public String getNumberFloat(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Text.getInstance().getNumberFloat(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Date fields go to the DateTime singleton.
     */
    public String getDate(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength) {
        return DateTime.getInstance().getDate(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }

    /**
     * Datetime fields use the same DateTime singleton as getDate, through its getDateTime method.
     */
    public String getDateTime(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return DateTime.getInstance().getDateTime(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * getDictID, getDictValue and getDictName each call the method of the same name on DictParse.
     */
    public String getDictID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return DictParse.getInstance().getDictID(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }

    public String getDictValue(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return DictParse.getInstance().getDictValue(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getDictName(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return DictParse.getInstance().getDictName(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }
    
    /**
     * The relation variants also go to DictParse, each through its same-named getRelation method,
     * with an identical argument list.
     */
    public String getRelationDictID(StringBuffer outHtml, FormField field, int viewType, FormUtil util, String fieldID, String orginHTML, String style, String maxLength){
    	return DictParse.getInstance().getRelationDictID(outHtml, field, viewType, util, fieldID, orginHTML, style, maxLength);
    }
    
    public String getRelationDictName(StringBuffer outHtml, FormField field, int viewType, FormUtil util, String fieldID, String orginHTML, String style, String maxLength){
    	return DictParse.getInstance().getRelationDictName(outHtml, field, viewType, util, fieldID, orginHTML, style, maxLength);
    }
    
    public String getRelationDictValue(StringBuffer outHtml, FormField field, int viewType, FormUtil util, String fieldID, String orginHTML, String style, String maxLength){
    	return DictParse.getInstance().getRelationDictValue(outHtml, field, viewType, util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Option fields in name, value and ID forms map to the Option singleton. The select methods
     * below and getSecretLevel use that same singleton.
     */
    public String getOptionName(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getOptionName(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getOptionValue(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getOptionValue(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getOptionID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getOptionID(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Select fields reach Option through separate methods from the option ones, each called by its
     * matching name.
     */
    public String getSelectName(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getSelectName(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getSelectValue(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getSelectValue(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Option.getInstance().getSelectID(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * User selection in name, ID and login forms is handled by UserDeptSelect.
     */
    public String getUserSelectName(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getUserSelectName(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    public String getUserSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getUserSelectID(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }
    
    public String getUserSelectLogin(StringBuffer outHtml, FormField field, int viewType, FormUtil util, String fieldID, String orginHTML, String style, String maxLength){
    	return UserDeptSelect.getInstance().getUserSelectLogin(outHtml, field, viewType, util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Department selection also goes to UserDeptSelect. The Detp spelling here matches the method
     * names called on that class.
     */
    public String getDetpSelectName(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getDetpSelectName(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    public String getDetpSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getDetpSelectID(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Reader, author and organisation selectors are further UserDeptSelect methods, each returning
     * whatever string that method produces.
     */
    public String getReaderSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getReaderSelectID(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    public String getAuthorSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getAuthorSelectID(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    public String getOrgSelectID(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return UserDeptSelect.getInstance().getOrgSelectID(outHtml, field,
                viewType, util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * Attachment fields take an extra List, module_value, which is forwarded as the last argument.
     * getGWAttach below reaches the same Attachment singleton through another method.
     */
    public String getAttachment(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength, List module_value) {
        return Attachment.getInstance().getAttachment(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * Keyword fields take no maxLength, so the delegate receives seven arguments instead of eight.
     */
    public String getKeyWord(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style) {
        return KeyWord.getInstance().getKeyWord(outHtml, field, viewType, util,
                fieldID, orginHTML, style);
    }
    
    /**
     * Serial fields, like keywords, have no maxLength. The parameter is named formField here, but
     * it is passed in the same position that field takes elsewhere.
     */
    public String getSerial(StringBuffer outHtml, FormField formField,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style) {
        return Serial.getInstance().getSerial(outHtml, formField, viewType, util,
                fieldID, orginHTML, style);
    }

    /**
     * Forwards to Sign's getSing, a method of the same name, with the standard eight arguments.
     */
    public String getSing(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength) {

        return Sign.getInstance().getSing(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }
    
    
    /**
     * Opinion fields carry module_value. getTeamSing below calls a different method on the same
     * Opinion singleton.
     */
    public String getOpinion(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength, List module_value) {
        return Opinion.getInstance().getOpinion(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * Team signing shares the Opinion renderer and passes the same nine arguments as getOpinion.
     */
    public String getTeamSing(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength, List module_value) {
        return Opinion.getInstance().getTeamSing(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * Forwards to Image's method of the same name, geImage, with module_value last.
     */
    public String geImage(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength, List module_value) {
        return Image.getInstance().geImage(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * A second attachment kind, handled by Attachment's getGWAttach rather than getAttachment.
     */
    public String getGWAttach(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength, List module_value) {
        return Attachment.getInstance().getGWAttach(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * Dynamic tables receive neither style nor maxLength, so module_value follows orginHTML
     * directly.
     */
    public String getDynamicTable(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            List module_value) {
        return DynamicTable.getInstance().getDynamicTable(outHtml, field,
                viewType, util, fieldID, orginHTML, module_value);
    }

    /**
     * Word fields get style and module_value but no maxLength.
     */
    public String getWord(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            List module_value) {
        return Word.getInstance().getWord(outHtml, field, viewType, util,
                fieldID, orginHTML, style, module_value);
    }

    /**
     * Rich text uses the standard eight-argument form and takes no module_value.
     */
    public String getRichtext(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength) {
        return Richtext.getInstance().getRichtext(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength);
    }

    public String getTeamSingList(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength, List module_value) {
        return "";
    }

    /**
     * Included views go to ViewInclude's getViewHTML. The argument shape matches getDynamicTable:
     * no style or maxLength, and module_value last.
     */
    public String getViewHtml(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            List module_value) {
        return ViewInclude.getInstance().getViewHTML(outHtml, field, viewType,
                util, fieldID, orginHTML, module_value);
    }
    /**
     * Secret level is rendered by Option, so it follows the same delegate as the option and select
     * fields.
     */
    public String getSecretLevel(StringBuffer outHtml, FormField field,int viewType, FormUtil util, String fieldID, String orginHTML, String style, String maxLength){
            
        return Option.getInstance().getSecretLevel(outHtml, field, viewType, util, fieldID, orginHTML, style, maxLength);
    }

    /**
     * The Flex attachment variant has its own singleton, AttachmentFlex, separate from Attachment.
     */
    public String getAttachmentFlex(StringBuffer outHtml, FormField field,
            int viewType, FormUtil util, String fieldID, String orginHTML,
            String style, String maxLength, List module_value) {
        return AttachmentFlex.getInstance().getAttachmentFlex(outHtml, field, viewType,
                util, fieldID, orginHTML, style, maxLength, module_value);
    }

    /**
     * The Flex image variant likewise goes to ImageFlex rather than Image.
     */
    public String geImageFlex(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength, List module_value) {
        return ImageFlex.getInstance().geImageFlex(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength, module_value);
    }
   
    /**
     * Calls UEditor's getUEditor with the eight standard arguments. module_value is not part of
     * that call.
     */
    public String getBaiduEditor(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength, List module_value) {
        return UEditor.getInstance().getUEditor(outHtml, field, viewType, util,
                fieldID, orginHTML, style, maxLength);
    }
    
    /**
     * Returns an empty string in this class. A subclass supplied through getInstance can override
     * this method to render such fields.
     */
    public String getCustom(StringBuffer outHtml, FormField field, int viewType,
            FormUtil util, String fieldID, String orginHTML, String style,
            String maxLength, List module_value) {
        return "";
    }
    
    /**
     * Appends nothing to fieldItem, attlist or commentField here, so the buffers come back exactly
     * as passed unless a configured subclass overrides this method.
     */
    public void getCustomXML(StringBuffer fieldItem, StringBuffer attlist, StringBuffer commentField,
            FormField field, FormUtil util, String fieldID, List module_value) {
    }
}
