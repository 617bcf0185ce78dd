/*
 * The response data is a single DataBean holding a task name and reward together with idNo and
 * realname. getType returns DataBean.class, so getData yields one object, or null when the payload
 * is missing.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class AuthEntity extends BaseEntity<AuthEntity.DataBean> {

    public static class DataBean {


        private String taskName;
        private float taskReward;
        private String idNo;
        private String realname;

        public String getIdNo() {
            return idNo;
        }

        public String getRealname() {
            return realname;
        }

        public String getTaskName() {
            return taskName;
        }

        public float getTaskReward() {
            return taskReward;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskReward(float taskReward) {
            this.taskReward = taskReward;
        }
    }

    @Override
    public Type getType() {
        return DataBean.class;
    }

}
