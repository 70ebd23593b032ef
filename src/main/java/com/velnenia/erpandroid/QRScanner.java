package com.velnenia.erpandroid;

/** zxing's capture screen: reads SCAN_FORMATS and answers SCAN_RESULT. */
public class QRScanner extends com.journeyapps.barcodescanner.CaptureActivity {}
