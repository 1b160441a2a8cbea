package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The wallet: balance, history, withdrawals, and wallet payments (rating/account/addAccount). */
public final class WalletApi {

    static void register(StubServer server) {
        server.route("POST", "rating/account/addAccount", req -> {
            Data.User user = req.me();
            String changeType = req.get("changeType", "");
            switch (changeType) {
                case "DEP-PAY":
                    return AuctionApi.payDeposit(req, user);
                case "ITEMBUY":
                case "LISTBUY":
                    return OrderApi.payOrders(req, user);
                case "CASH":
                    return withdraw(req, user);
                default:
                    return Res.fail("不支持的账户操作");
            }
        });
        server.route("GET", "rating/assets/getAssets", req -> {
            Data.User user = req.me();
            double income = 0, outlay = 0;
            for (Data.Account account : Data.filter(Data.ACCOUNTS, a -> a.userId.equals(user.userId))) {
                if (account.accountChange > 0) income += account.accountChange;
                else outlay += account.accountChange;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("funds", user.balance);
            data.put("income", income);
            data.put("outlay", outlay);
            return Res.ok(data);
        });
        server.route("GET", "rating/account/getAccount", req -> {
            Data.User user = req.me();
            String viewType = req.get("viewType", "ALL");
            List<Data.Account> accounts = Data.filter(Data.ACCOUNTS, a -> a.userId.equals(user.userId)
                    && ("INCOME".equals(viewType) ? a.accountChange > 0 : !"OUTLAY".equals(viewType) || a.accountChange < 0));
            accounts.sort((a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Account account : Data.page(accounts, req)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("changeType", account.changeType);
                item.put("accountChange", account.accountChange);
                item.put("changeTime", account.time);
                list.add(item);
            }
            return Res.ok("操作成功", list, accounts.size());
        });
    }

    /** A withdrawal to Alipay or WeChat: refused above the balance. */
    static Object withdraw(StubServer.Req req, Data.User user) {
        double amount = req.getDouble("accountChange", 0);
        String payType = req.get("payType", "");
        if (amount <= 0) return Res.fail("请输入提现金额");
        if (!"ALIPAY".equals(payType) && !"WECHAT".equals(payType)) return Res.fail("请选择提现方式");
        if (req.get("peopleInfo", "").isEmpty()) return Res.fail("请输入提现账号");
        if (amount > user.balance) return Res.fail("余额不足");
        Data.Account account = Data.account(user, "CASH", -amount, payType);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("changeTime", account.time);
        return Res.ok("提现申请已提交", data, 0);
    }
}
