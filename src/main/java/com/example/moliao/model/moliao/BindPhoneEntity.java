/*
 * The response data is one DataBean with a task name and float task reward. getType returns
 * DataBean.class, so getData yields a single object, or null when the payload is absent or
 * unparsable.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class BindPhoneEntity extends BaseEntity<BindPhoneEntity.DataBean> {


    public static class DataBean {
        private String taskName;
        private float taskReward;

        public String getTaskName() {
            return taskName;
        }

        public float getTaskReward() {
            return taskReward;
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
