package com.my.basicservcie.ipregion;

import com.my.mycommon.service.ILifeService;

/**
 * 分析IP所属行政区域的服务类
 *
 */
public interface IIpAnalysisService extends ILifeService {

    /**
     * 解析IP,返回IP所属的行政地址
     * @param originIp ip
     * @return 行政区域
     */
    IpBean parseIp(Long originIp);

    /**
     * 加载IP文件, 行政区域表
     */
    void loadIpFile();

}
