/*
 * Holds a promotion account response in two independent parts: an account summary under data and a
 * page of earning records under successful. The class and its nested types have getters only, with
 * no setters or constructors, so their values are set reflectively from the response and never
 * changed here. Either part is null when the response omits it.
 */
package cyvetix.com.newkzbd.bean;

import java.util.List;

/**
 * 推广账户（promotionWithdrawal/myWithdraw）：data 为账户汇总，successful 为收益明细分页
 */
public class MyAccountData {

    private DataDTO data;
    private SuccessfulDTO successful;

    public DataDTO getData() {
        return data;
    }

    public SuccessfulDTO getSuccessful() {
        return successful;
    }

    /**
     * Amounts are declared as Object, so each keeps whatever JSON type the server sends, a number
     * or a text; check the runtime type before formatting or doing arithmetic.
     */
    public static class DataDTO {
        private Object withDrawable;  // 可提现
        private String aliPayName;
        private String aliPayPhone;
        private Object totalAmount;
        private Object invite;        // 全部收益
        private Object fail;
        private Object inProgress;

        public Object getWithDrawable() {
            return withDrawable;
        }

        public String getAliPayName() {
            return aliPayName;
        }

        public String getAliPayPhone() {
            return aliPayPhone;
        }

        public Object getTotalAmount() {
            return totalAmount;
        }

        public Object getInvite() {
            return invite;
        }

        public Object getFail() {
            return fail;
        }

        public Object getInProgress() {
            return inProgress;
        }
    }

    public static class SuccessfulDTO {
        /**
         * A primitive, so it reads 0 when the key is absent.
         */
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String userName;
            private String userPhone;
            private String action;
            private int state;     // 1 已完成，-1 退费，其他进行中
            private Object money;

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getAction() {
                return action;
            }

            public int getState() {
                return state;
            }

            public Object getMoney() {
                return money;
            }
        }
    }
}
