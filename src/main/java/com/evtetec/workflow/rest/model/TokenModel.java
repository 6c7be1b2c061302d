/*
 * Packs six login fields into an opaque token and turns such a token back into a model. getToken
 * joins the fields with "^", encrypts the text through QEncodeUtil.aesEncrypt and escapes the
 * result with EscapeUnescape. formatToken runs the same steps in reverse: unescape, decrypt, then
 * split. A token therefore round-trips only if no field contains "^", and a null field comes back
 * as the text "null", because StringBuilder appends null that way.
 */
package com.evtetec.workflow.rest.model;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.rest.util.EscapeUnescape;
import com.evtetec.workflow.rest.util.codec.QEncodeUtil;

public class TokenModel {
    private String userId;
    private String loginName;
    private String tenantIdentifier;
    private String loginSource;
    private String tenantCode;
    private String currentTimeMillis;

    public TokenModel(String userId, String loginName, String tenantIdentifier, String loginSource, String tenantCode,
                      String currentTimeMillis) {
        this.userId = userId;
        this.loginName = loginName;
        this.tenantIdentifier = tenantIdentifier;
        this.loginSource = loginSource;
        this.tenantCode = tenantCode;
        this.currentTimeMillis = currentTimeMillis;
    }

    /**
     * The field order here is the order formatToken reads back by index. Changing it, or adding a
     * field, breaks tokens that were issued earlier.
     */
    public String getToken() {
        StringBuilder sb = new StringBuilder();
        sb.append(userId).append("^").append(loginName).append("^").append(tenantIdentifier).append("^").
                append(loginSource).append("^").append(tenantCode).append("^").append(currentTimeMillis);
        return EscapeUnescape.escape(QEncodeUtil.aesEncrypt(sb.toString()).replaceAll("/\\+/g", "%2B"));
    }

    /**
     * Returns null, without throwing, when the decrypted text has no value by StringUtil.hasValue
     * or does not split into exactly six parts.
     */
    public static TokenModel formatToken(String tokenEncrypt) {
        String token = QEncodeUtil.aesDecrypt(EscapeUnescape.unescape(tokenEncrypt));
        if (!StringUtil.hasValue(token)) {
            return null;
        }
        // String.split with no limit drops trailing empty strings. For example "a^b^c^d^e^" yields
        // five parts, not six, so a token whose last field was empty is rejected below.
        String[] tokenParas = token.split("\\^");
        if (tokenParas == null || tokenParas.length != 6) {
            return null;
        }
        return new TokenModel(tokenParas[0], tokenParas[1], tokenParas[2], tokenParas[3], tokenParas[4], tokenParas[5]);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTenantIdentifier() {
        return tenantIdentifier;
    }

    public void setTenantIdentifier(String tenantIdentifier) {
        this.tenantIdentifier = tenantIdentifier;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

}
