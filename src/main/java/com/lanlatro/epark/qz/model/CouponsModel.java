package com.lanlatro.epark.qz.model;

public class CouponsModel {
}
