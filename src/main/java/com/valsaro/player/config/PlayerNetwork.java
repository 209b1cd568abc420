package com.valsaro.player.config;

/**
 * 网络环境监听类
 */
public class PlayerNetwork {

}
