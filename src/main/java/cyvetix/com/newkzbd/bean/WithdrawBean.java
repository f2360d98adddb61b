/*
 * Withdrawal history page: data holds totalPage and the records, each with an amount, a time, a
 * state and an error text. The types have getters only, so their values come from reflective
 * mapping of the response.
 */
package cyvetix.com.newkzbd.bean;

import java.util.List;

/**
 * 提现记录（promotionWithdrawal/withdrawalList）
 */
public class WithdrawBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            /**
             * Declared as Object, so the amount keeps whatever JSON type the server sends; check
             * its type before formatting.
             */
            private Object withdrawMoney;
            private String createTime;
            private int state;       // 0 进行中，1 已到账，其他审核失败
            private String errorMsg;

            public Object getWithdrawMoney() {
                return withdrawMoney;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getState() {
                return state;
            }

            public String getErrorMsg() {
                return errorMsg;
            }
        }
    }
}
