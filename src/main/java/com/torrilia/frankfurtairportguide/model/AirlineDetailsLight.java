package com.torrilia.frankfurtairportguide.model;

/**
 * Type of AirlineActivity's airlinesDetails field, which nothing reads or writes.
 */
public class AirlineDetailsLight {
}
