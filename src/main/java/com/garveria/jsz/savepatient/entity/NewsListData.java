/*
 * Holds one page of news records: a page index plus a list of RecordsBean entries, each a flat set
 * of Strings. The getter hands back the stored list itself, so the page object and any caller
 * share the same entries.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class NewsListData {
    /**
     * An int, so it reads 0 until set. Nothing checks it against the number of records.
     */
    private int pageIndex;
    private List<RecordsBean> records;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the list as stored. It is null until setRecords is called, and an empty list passes
     * through as empty.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Static nested, so records can be created without a NewsListData instance.
     */
    public static class RecordsBean {
        private String title;
        private String authorName;
        private String createUserId;
        /**
         * clickCount is text, so incrementing it means parsing, e.g. "41" to 41 and then back to
         * "42".
         */
        private String clickCount;
        /**
         * memberExclusive is a String, not a boolean, so tests compare text and must handle null.
         */
        private String memberExclusive;
        private String newsUri;
        private String publishTime;
        /**
         * titleImageUri and ossPresignedTitleImageURL are separate fields; neither is derived from
         * the other here.
         */
        private String titleImageUri;
        private String ossPresignedTitleImageURL;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getClickCount() {
            return clickCount;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        public String getMemberExclusive() {
            return memberExclusive;
        }

        public void setMemberExclusive(String memberExclusive) {
            this.memberExclusive = memberExclusive;
        }

        public String getNewsUri() {
            return newsUri;
        }

        public void setNewsUri(String newsUri) {
            this.newsUri = newsUri;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getTitleImageUri() {
            return titleImageUri;
        }

        public void setTitleImageUri(String titleImageUri) {
            this.titleImageUri = titleImageUri;
        }

        public String getOssPresignedTitleImageURL() {
            return ossPresignedTitleImageURL;
        }

        public void setOssPresignedTitleImageURL(String ossPresignedTitleImageURL) {
            this.ossPresignedTitleImageURL = ossPresignedTitleImageURL;
        }
    }
}
