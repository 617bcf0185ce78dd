/*
 * Models the latest-version payload as a single DataBean, since getType returns DataBean.class.
 * DataBean carries the download link, update text, version string and two update flags.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 最新版本
 */
public class NewVersionEntity extends BaseEntity<NewVersionEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {

        private String downloadUrl;
        /**
         * forceUpdate and isUpdate are independent primitive booleans, both false when unset;
         * nothing here ties one to the other.
         */
        private boolean forceUpdate;
        private boolean isUpdate;
        private String updateContent;
        private String versionNo;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        /**
         * The isUpdate field is read through isUpdate() but written through setUpdate(), so only
         * the setter drops the is- prefix.
         */
        public boolean isUpdate() {
            return isUpdate;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }
    }
}
