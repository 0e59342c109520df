/*
 * Holds six String values for an OSS upload, with getters and setters only. Nothing is validated,
 * and every field is null until it is set.
 */
package com.garveria.jsz.savepatient.bean;

public class AliyunOSSIdKey {
    /**
     * This key id, the secret below and the security token are the three values the OSS SDK's
     * temporary-credential provider takes together.
     */
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Endpoint and bucket say where an upload goes. Both are plain text with no format check.
     */
    private String endpoint;
    private String ossBucket;
    private String securityToken;
    private String uuid;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
