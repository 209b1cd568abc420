package com.valsaro.player.net.entity;

/**
 * 合集信息，调用方只判断是否存在
 */
public class ProgramInfo {
}
