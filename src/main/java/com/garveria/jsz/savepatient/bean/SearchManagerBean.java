/*
 * Describes one row of a multi-type list. getItemType reports an integer type fixed at
 * construction, which a multi-item adapter reads to choose how to show the row. The five list
 * fields and the title hold the row's content. Each list starts null and is filled only through
 * its own setter. The isMore flag starts false and changes only through setMore.
 */
package com.garveria.jsz.savepatient.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.savepatient.entity.SearchDoctorBean;
import com.garveria.jsz.savepatient.entity.SearchInstitutionBean;
import com.garveria.jsz.savepatient.entity.SearchTeamBean;

import java.util.List;

public class SearchManagerBean implements MultiItemEntity {
    /**
     * The type codes INTRODUCTION through DOCTOR run from 1 to 5, with DOCTOR declared further
     * down. The constructors do not check itemType against these codes, so any int is accepted and
     * returned as is.
     */
    public static final int INTRODUCTION = 1;
    public static final int MEDICINE = 2;
    public static final int ARTICLE = 3;
    public static final int VIDEO = 4;
    /**
     * The five lists are independent of each other and of itemType. Nothing forces the list that
     * matches the row's type to be filled, so readers must allow for null.
     */
    private List<SearchVideoBean> mSearchVideoBean;
    private List<SearchMedicineBean> mSearchMedicineBean;
    private List<SearchTeamBean> mSearchTeamBean;
    private List<SearchInstitutionBean> mSearchInstitutionBean;
    private List<SearchDoctorBean> mSearchDoctorBean;
    public static final int DOCTOR = 5;

    private int itemType;
    private String titleName;
    private boolean isMore = false;

    public List<SearchVideoBean> getmSearchVideoBean() {
        return mSearchVideoBean;
    }

    public void setmSearchVideoBean(List<SearchVideoBean> mSearchVideoBean) {
        this.mSearchVideoBean = mSearchVideoBean;
    }

    public List<SearchMedicineBean> getmSearchMedicineBean() {
        return mSearchMedicineBean;
    }

    public void setmSearchMedicineBean(List<SearchMedicineBean> mSearchMedicineBean) {
        this.mSearchMedicineBean = mSearchMedicineBean;
    }

    public List<SearchTeamBean> getmSearchTeamBean() {
        return mSearchTeamBean;
    }

    public void setmSearchTeamBean(List<SearchTeamBean> mSearchTeamBean) {
        this.mSearchTeamBean = mSearchTeamBean;
    }

    public List<SearchInstitutionBean> getmSearchInstitutionBean() {
        return mSearchInstitutionBean;
    }

    public void setmSearchInstitutionBean(List<SearchInstitutionBean> mSearchInstitutionBean) {
        this.mSearchInstitutionBean = mSearchInstitutionBean;
    }

    public List<SearchDoctorBean> getmSearchDoctorBean() {
        return mSearchDoctorBean;
    }

    public void setmSearchDoctorBean(List<SearchDoctorBean> mSearchDoctorBean) {
        this.mSearchDoctorBean = mSearchDoctorBean;
    }

    /**
     * Leaves titleName null. Use the two-argument constructor or setTitleName when a title is
     * needed.
     */
    public SearchManagerBean(int itemType) {
        this.itemType = itemType;
    }

    public SearchManagerBean(int itemType, String titleName) {
        this.itemType = itemType;
        this.titleName = titleName;
    }

    /**
     * Required by MultiItemEntity. There is no setter, so itemType is fixed at construction.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * The field is named isMore, but the accessors are isMore and setMore, so the setter takes the
     * plain name "more".
     */
    public void setMore(boolean more) {
        isMore = more;
    }


}
