/*
 * Resolves an IP number to the record whose begin..end range contains it. loadIpFile reads a UTF-8
 * file of comma-separated lines into records, removes the ignore keywords from province and city,
 * sorts the records by range start and swaps in the sorted list as a whole; parseIp then searches
 * that list by halving it and scanning the last few entries. Lookups before a successful load
 * return null, and a failed load keeps the previous list.
 */
package com.my.basicservcie.ipregion.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.my.basicservcie.ipregion.IIpAnalysisService;
import com.my.basicservcie.ipregion.IpBean;
import com.my.mycommon.service.LifeServiceSupport;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpAnalysisServiceImpl extends LifeServiceSupport implements IIpAnalysisService {

    private final static Logger LOGGER = LoggerFactory.getLogger(IpAnalysisServiceImpl.class);

    public final static Charset CHARSET_DEFAULT = Charset.forName("UTF-8");
    public final static int CHINA_ID = 1;
    /**
     * Each keyword is deleted wherever it appears in a province or city name, for example 北京市
     * becomes 北京.
     */
    public final static String[] IGNORE_KEY_WORDS = { "省", "市", "自治区", "特别行政区", "壮族", "回族", "维吾尔" };

    /** IP文件的路径 */
    private final String ipFilePath;
    // IP段信息列表
    private volatile List<IpBean> sortedIpBeans = Lists.newArrayList();

    public IpAnalysisServiceImpl(String ipFilePath) {
        this.ipFilePath = ipFilePath;
    }

    /**
     * Assumes the list is sorted by begin with non-overlapping ranges; otherwise the halving can
     * skip the matching entry. Returns null for a null IP or an empty list, and NIL_IP_BEAN when
     * no range matches or an exception is caught.
     */
    @Override
    public IpBean parseIp(Long originIp) {
        if (originIp == null) {
            return null;
        }
        int size = sortedIpBeans.size();
        if (size == 0) {
            return null;
        }
        // 定义数组的下标
        IpBean foundIpBean = null;
        int lowIndex = 0;
        int highIndex = size - 1;

        int span = 0;
        int targetIndex = 0;
        try {
            long ipValue = originIp;
            // Halves the range while it spans more than about four entries, then scans the
            // remainder linearly. Example: bounds 0..9 give span 9, half 4, probe index 4;
            // bounds 0..8 give span 8, half 4, probe index 5.
            while (true) {
                span = highIndex - lowIndex;
                targetIndex = span / 2;
                // Halving applies only while the span is at least 4; a hit at the probe ends the
                // loop through the found check and the break below.
                if (targetIndex > 1) {
                    targetIndex = lowIndex + targetIndex + (span % 2 == 0 ? 1 : 0);
                    IpBean ipObj = sortedIpBeans.get(targetIndex);
                    if (ipValue >= ipObj.getBegin() && ipValue <= ipObj.getEnd()) {
                        foundIpBean = ipObj;
                    } else if (ipValue < ipObj.getBegin()) {
                        // Example: bounds 0..9 probe index 4, and an IP below its begin leaves
                        // 0..3 with span 3, so the next pass goes straight to the linear scan.
                        highIndex = targetIndex - 1;
                        continue;
                    } else {
                        lowIndex = targetIndex + 1;
                        continue;
                    }
                }
                if (foundIpBean == null) {
                    IpBean tmpIp;
                    for (int i = lowIndex; i <= highIndex; i++) {
                        tmpIp = sortedIpBeans.get(i);
                        if (ipValue >= tmpIp.getBegin() && ipValue <= tmpIp.getEnd()) {
                            foundIpBean = tmpIp;
                            break;
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            LOGGER.error(String.format("parseIp exception. originIp[%s];listSize[%d]", originIp, size), e);
        }

        return foundIpBean == null ? IpBean.NIL_IP_BEAN : foundIpBean;
    }

    /**
     * The new list is built in a local variable and assigned to the volatile field once at the
     * end, so any failure, from an unreadable file to a bad line, throws and leaves the previous
     * list in use.
     */
    @Override
    public void loadIpFile() {

        long start = System.currentTimeMillis();

        // 行政区域名称去掉这些关键字
        String[] target = IGNORE_KEY_WORDS;
        // Empty strings of the same length make replaceEach delete every keyword; the checks below
        // pass for the constants as given.
        String[] replace = new String[target.length];
        Arrays.fill(replace, "");
        Preconditions.checkState(target != null && target.length != 0, "Target array must not be null or empty.");
        Preconditions.checkState(replace != null && replace.length != 0, "Replace array must not be null or empty.");
        Preconditions.checkState(target.length == replace.length,
                "Target array's length must equal replace array's length.");

        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(ipFilePath), CHARSET_DEFAULT);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read ip file: " + ipFilePath, e);
        }
        // 每行一个IP段: begin,end,province,city
        List<IpBean> ipBeans = Lists.newArrayListWithCapacity(lines.size());
        for (String line : lines) {
            // Limit -1 keeps trailing empty fields, so a line with an empty city still yields four
            // fields; a blank or non-numeric bound throws NumberFormatException, and fewer than
            // four fields throws ArrayIndexOutOfBoundsException, aborting the load.
            String[] fields = line.split(",", -1);
            ipBeans.add(new IpBean(Long.parseLong(fields[0].trim()), Long.parseLong(fields[1].trim()),
                    StringUtils.replaceEach(fields[2].trim(), target, replace),
                    StringUtils.replaceEach(fields[3].trim(), target, replace)));
        }
        // parseIp's halving depends on this order by begin; the end values are not checked for
        // overlap.
        Collections.sort(ipBeans, Comparator.comparingLong(IpBean::getBegin));
        sortedIpBeans = ipBeans;

        long end = System.currentTimeMillis();

        LOGGER.info("Load ip file cost time: {} ms, list size: {}", end - start, sortedIpBeans.size());
    }

}
