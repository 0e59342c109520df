/*
 * Plain data holder for the login response. It holds the user ID, token ID, secret key,
 * first-login flag and error message, all as strings, with getters and setters and no validation.
 */
package com.evvinix.dto;

/**
 * 登录令牌（System.login / System.msgLogin 的返回数据）
 */
public class Token {

    private String userId;
    private String tokenId;
    private String secretKey;
    /**
     * Held as text rather than a boolean, so callers compare its string value.
     */
    private String isFirstLogin;
    private String errorMessage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
