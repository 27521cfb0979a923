/*
 * Keeps per-user login state for one page in an application cache region named after the page
 * code. A wrong-password counter is stored as "count_lastFailureMillis", which blocks input once
 * it reaches five until an hour passes after the latest failure. A second entry holds a JSON
 * SalarySlipCache with the data, an expiry time and a remaining count. Callers record each failure
 * with setPwdCache and check isEnableInputPwd before accepting a password. setDataCache, getData
 * and getFailureTime work on the data entry, and clearPwdCache drops both entries.
 */
package kd.swc.hspp.business.login;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Date;

import kd.swc.hsbp.common.cache.ISWCAppCache;
import kd.swc.hsbp.common.cache.SWCAppCache;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

//缓存密码错误次数及数据
public class SalaryPwdCacheService {

    /**
     * Used both in the region name and in the counter key, so the region is "pageCode_loginCode"
     * and the key is "userId_loginCode".
     */
    private static final String LOGINCODE_SUFFIX = "_loginCode";
    private static final String DATA_SUFFIX = "_data";
    private static final int LOGINERROR_NUM = 5; //登录错误数
    private static final int MIN_ONE_HOUR = 3600;
    private Long userId;
    private String pageCode;
    /**
     * Only filled by setSalarySlipCache, as the object written on the first setDataCache call.
     */
    private SalarySlipCache salarySlipCache;

    public SalaryPwdCacheService(Long userId, String pageCode) {
        this.userId = userId;
        this.pageCode = pageCode;
    }

    /**
     * 是否可以输入密码
     */
    public boolean isEnableInputPwd() {
        // 获取缓存区域
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        // 获取缓存里的登录错误次数 为空 或者小于5
        String numAndTimeCache = appCache.get(userId + LOGINCODE_SUFFIX, String.class);
        // No counter means no recorded failures, so input is allowed.
        if(SWCStringUtils.isEmpty(numAndTimeCache)){
            // 为空 可以登录
            return true;
        }
        // For example "3_1000" splits into count 3 and timestamp 1000; any other shape is treated
        // as no counter.
        String[] split = numAndTimeCache.split("_");
        if(split.length != 2){
            return true;
        }
        // 登录错误次数校验
        Integer num = Integer.parseInt(split[0]);
        // Counts 0 to 4 still allow input; only 5 or more falls through to the time check.
        if(LOGINERROR_NUM > num){
            return true;
        }
        // 达到5次然后判断时间是否超过1小时
        Long time = Long.parseLong(split[1]);
        long currentTime = System.currentTimeMillis();
        // Seconds since the latest failure, because setPwdCache rewrites the timestamp on each
        // failure; 3601 unlocks, while exactly 3600 still blocks.
        long mistiming = (currentTime- time)/1000;
        // 已经过去一小时
        if(mistiming > MIN_ONE_HOUR){
            // Dropping the counter means the next failure starts again at 1 rather than adding to
            // the old count.
            appCache.remove(userId + LOGINCODE_SUFFIX);
            return true;
        }else {
            // 时间没过 没次数
            return false;
        }
    }

    /**
     * 给当前用户设置密码错误缓存
     * @return 剩余次数
     */
    public int setPwdCache(){
        // 设置密码缓存
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        String numAndTimeCache = appCache.get(userId + LOGINCODE_SUFFIX, String.class);
        // 为空 直接为1 _ 当前时间的毫秒
        if(SWCStringUtils.isEmpty(numAndTimeCache)){
            // The first failure stores count 1 with the current time and reports 5 - 1 = 4 tries
            // left.
            appCache.put((userId + LOGINCODE_SUFFIX),  "1_"  + System.currentTimeMillis() );
            // 没登陆次数,则代表有四次（return 5-num = 4）
            return LOGINERROR_NUM - 1;
        }
        String[] split = numAndTimeCache.split("_");
        // 格式不对则重置次数
        if(split.length != 2){
            appCache.put((userId + LOGINCODE_SUFFIX),  "1_"  + System.currentTimeMillis());
            return LOGINERROR_NUM - 1;
        }

        // 获取次数,密码错误次数+1,更新登录错误次数和时间并存缓存
        int num = Integer.parseInt(split[0]);
        // Pre-increment bumps the count before it is written; "2_..." becomes "3_now" and the
        // method returns 5 - 3 = 2. After five failures the result drops below zero, for example
        // -1 after six.
        appCache.put((userId + LOGINCODE_SUFFIX), ++num + "_"  + System.currentTimeMillis());
        num = LOGINERROR_NUM - num;
        return num;
    }

    /**
     * 保存数据缓存
     */
    public void setDataCache(String data, Integer residueNum, int expiredSecond){
        // The data entry lives in the same region as the counter, under key "userId_data".
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        String cacheString = appCache.get(userId + DATA_SUFFIX, String.class);
        SalarySlipCache cache = null;
        if(SWCStringUtils.isNotEmpty(cacheString)){
            cache = JSON.parseObject(cacheString, SalarySlipCache.class);
        }
        // On the first save the given data, remaining count and expiry, measured in seconds from
        // now, are stored.
        if(cache == null){
            setSalarySlipCache(data, residueNum,expiredSecond);
            appCache.put(userId + DATA_SUFFIX, JSON.toJSONString(salarySlipCache));
            return;
        }
        // On later saves the arguments are ignored; only the stored remaining count goes down by
        // one, so 3 becomes 2.
        cache.setResidueNum(cache.getResidueNum() -1);
        appCache.put(userId + DATA_SUFFIX, JSON.toJSONString(cache));
    }

    /**
     * 获取缓存失效时间
     */
    public int getFailureTime(){
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        String salarySlipCache = appCache.get(userId + DATA_SUFFIX, String.class);
        SalarySlipCache cache = null;
        if(SWCStringUtils.isNotEmpty(salarySlipCache)){
            cache = JSON.parseObject(salarySlipCache, SalarySlipCache.class);
        }
        if(cache == null){
            // -1 signals that no data entry exists.
            return -1;
        }
        // The difference is treated as milliseconds; under one second left clears both entries,
        // and the result is whole seconds, so 90500 gives 90.
        long time = SWCDateTimeUtils.dateDiff(new Date(), cache.getFailureTime());
        if(time < 1000){
            this.clearPwdCache();
        }
        return (int)(time/1000);
    }


    /**
     * 获取数据
     */
    public String  getData(){
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        String salarySlipCache = appCache.get(userId + DATA_SUFFIX, String.class);
        SalarySlipCache cache = null;
        if(SWCStringUtils.isNotEmpty(salarySlipCache)){
            cache = JSON.parseObject(salarySlipCache, SalarySlipCache.class);
        }
        if(cache == null){
            // An empty string, not null, is returned when nothing is cached.
            return "";
        }
        return cache.getData();
    }

    /**
     * 清除缓存
     */
    public void clearPwdCache(){
        // Removes the two keys but leaves the region itself in place.
        ISWCAppCache appCache = SWCAppCache.get(pageCode + LOGINCODE_SUFFIX);
        appCache.remove(userId + LOGINCODE_SUFFIX);
        appCache.remove(userId + DATA_SUFFIX);
    }

    /**
     * 设置缓存
     */
    private void setSalarySlipCache(String data, Integer residueNum, int expiredSecond){
        Date date = new Date();
        // The expiry is the creation time plus expiredSecond seconds.
        salarySlipCache = new SalarySlipCache(date, SWCDateTimeUtils.addSecond(date,expiredSecond),  residueNum, data);
    }


    /**
     * Stored in the cache as JSON text and read back with JSON.parseObject.
     */
    static class SalarySlipCache implements Serializable{

        private static final long serialVersionUID = 4976945634229950268L;
        //创建时间
        private Date createTime;

        //缓存失效时间
        private Date failureTime;

        //剩余次数
        private Integer residueNum;

        //缓存数据
        private String data;

        /**
         * The no-argument constructor and setters let JSON.parseObject build the object from
         * cached text.
         */
        public SalarySlipCache() {
        }

        SalarySlipCache(Date createTime, Date failureTime, Integer residueNum, String data) {
            this.createTime = createTime;
            this.failureTime = failureTime;
            this.residueNum = residueNum;
            this.data = data;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public Date getFailureTime() {
            return failureTime;
        }

        public void setFailureTime(Date failureTime) {
            this.failureTime = failureTime;
        }

        public Integer getResidueNum() {
            return residueNum;
        }

        public void setResidueNum(Integer residueNum) {
            this.residueNum = residueNum;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }
}
