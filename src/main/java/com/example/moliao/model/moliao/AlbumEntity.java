/*
 * The response data is one DataBean holding a task name and a float reward. getType returns
 * DataBean.class, so BaseEntity.getData parses the payload into a single object, not a list.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class AlbumEntity extends BaseEntity<AlbumEntity.DataBean> {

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
