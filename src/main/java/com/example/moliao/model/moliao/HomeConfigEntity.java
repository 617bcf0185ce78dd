/*
 * Wraps a single-object configuration payload with two int values, msgOverdue and second, and a
 * long customerServer id that can also be read as text.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class HomeConfigEntity extends BaseEntity<HomeConfigEntity.DataBean>{

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int msgOverdue;
        private int second;
        private long customerServer;

        public int getMsgOverdue() {
            return msgOverdue;
        }

        public void setMsgOverdue(int msgOverdue) {
            this.msgOverdue = msgOverdue;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public long getCustomerServer() {
            return customerServer;
        }

        /**
         * Returns the id as a decimal string built by concatenation; the default 0 gives "0".
         */
        public String getCustomerServers() {
            return customerServer+"";
        }

        public void setCustomerServer(long customerServer) {
            this.customerServer = customerServer;
        }
    }
}
