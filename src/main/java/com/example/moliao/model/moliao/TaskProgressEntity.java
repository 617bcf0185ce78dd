/*
 * Holds the payload of a task-progress response as a BaseEntity whose generic argument is the
 * nested DataBean, and getType returns that same DataBean class, so the two must be changed
 * together. DataBean carries coin figures, a text, a money figure, an overall completion flag and
 * a list of per-task TaskProgress entries. All types here are plain holders: each getter returns
 * its field as stored and each setter overwrites it, with no checks or derived values.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class TaskProgressEntity extends BaseEntity<TaskProgressEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        /**
         * coin, coinSum and extractMoney are floats, so fractional amounts are kept but carry
         * float rounding, and unset values read 0.0f.
         */
        private float coin;
        private float coinSum;
        private String content;
        private float extractMoney;
        private boolean taskComplete;
        /**
         * Stays null until set; getTaskProgress returns this same list reference, not a copy, so
         * changes made through it show up in the bean.
         */
        private List<TaskProgress> taskProgress;

        public float getCoin() {
            return coin;
        }

        public float getCoinSum() {
            return coinSum;
        }

        public String getContent() {
            return content;
        }

        public float getExtractMoney() {
            return extractMoney;
        }

        public List<TaskProgress> getTaskProgress() {
            return taskProgress;
        }

        public boolean isTaskComplete() {
            return taskComplete;
        }

        public void setCoin(float coin) {
            this.coin = coin;
        }

        public void setCoinSum(float coinSum) {
            this.coinSum = coinSum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExtractMoney(float extractMoney) {
            this.extractMoney = extractMoney;
        }

        public void setTaskComplete(boolean taskComplete) {
            this.taskComplete = taskComplete;
        }

        public void setTaskProgress(List<TaskProgress> taskProgress) {
            this.taskProgress = taskProgress;
        }

        public static class TaskProgress {
            /**
             * The field keeps the is prefix, while its accessors are named isComplete and
             * setComplete.
             */
            private boolean isComplete;
            private String name;
            private String reward;
            private int taskId;

            public String getName() {
                return name;
            }

            public String getReward() {
                return reward;
            }

            public int getTaskId() {
                return taskId;
            }

            public boolean isComplete() {
                return isComplete;
            }

            public void setComplete(boolean complete) {
                isComplete = complete;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }
        }
    }
}
