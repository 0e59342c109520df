/*
 * Holds a member discount string and a nested description with introduction, attention and ending
 * texts. The nested bean starts null, so callers must check it before reading any of its three
 * strings.
 */
package com.garveria.jsz.savepatient.entity;

public class ServiceDescData {
    private String memberDiscount;
    private ServiceDescriptionBean serviceDescription;

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public void setMemberDiscount(String memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public ServiceDescriptionBean getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(ServiceDescriptionBean serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * Static nested class, created with new ServiceDescData.ServiceDescriptionBean(); its three
     * texts are independent and none is built from the others.
     */
    public static class ServiceDescriptionBean {
        private String introduction;
        private String attention;
        private String ending;

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getEnding() {
            return ending;
        }

        public void setEnding(String ending) {
            this.ending = ending;
        }
    }
}
