/*
 * Plain holder for one limit rule made of an event name, a score limit, a day limit and a
 * LimitType, with accessors and a toString that prints all four fields for logging. It performs no
 * checks, so null names or negative limits are stored as given.
 */
package com.cytenia.base;

/**
 * @Desc: 限制事件项类
 *
 * 实现逻辑：
 * 1. 定义了事件名称、限制分数、限制天数和限制类型四个属性
 * 2. 提供getter/setter方法访问这些属性
 * 3. 重写toString方法便于日志输出和调试
 */
public class LimitEventItem {

     /** 事件名称 */
     private String eventName;
     /** 限制分数 */
     private int scoreLimit;
     /** 限制天数 */
     private int dayLimit;

     /**
      * Stays null until setLimitType is called, and toString then prints limitType=null.
      */
     private LimitType limitType;

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setLimitType(LimitType limitType) {
        this.limitType = limitType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setScoreLimit(int scoreLimit) {
        this.scoreLimit = scoreLimit;
    }

    public LimitType getLimitType() {
        return limitType;
    }

    public int getScoreLimit() {
        return scoreLimit;
    }

    @Override
    public String toString() {
        return "LimitEventItem{" +
                "eventName='" + eventName + '\'' +
                ", scoreLimit=" + scoreLimit +
                ", dayLimit=" + dayLimit +
                ", limitType=" + limitType +
                '}';
    }
}
