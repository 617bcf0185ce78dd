/*
 * Wraps one DataBean with a task name and a float task reward. getType returns the DataBean class
 * directly, because the payload is a single object rather than a generic list.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class RealPersonntity extends BaseEntity<RealPersonntity.DataBean> {

    public static class DataBean {
        private String taskName;
        /**
         * Stored as a float, so a value such as 0.1 is held only approximately.
         */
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
