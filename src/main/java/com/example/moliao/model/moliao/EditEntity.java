/*
 * Models a single DataBean payload holding a task name and a float reward amount; getType returns
 * its plain class.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class EditEntity extends BaseEntity<EditEntity.DataBean>{
    @Override
    public Type getType() {
        return EditEntity.DataBean.class;
    }

    public static class DataBean{
        private String taskName;

        /**
         * Float reward that defaults to 0.0 when never set.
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
}
