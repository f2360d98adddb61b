package cyvetix.com.service;

import cn.jpush.android.service.JCommonService;

/**
 * @desc  极光Service配置
 */
public class JPushService extends JCommonService{
}
