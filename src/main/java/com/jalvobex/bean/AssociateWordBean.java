package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssociateWordBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int status;// 1 成功
    public ArrayList<String> words;

}
