/*
 * Lines of the bills.
 */
package com.ixneza.service;

import com.ixneza.bean.Opdodetail;
import com.ixneza.repository.OpdodetailRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpdodetailService {

    @Autowired
    OpdodetailRepository opdodetailRepository;

    public List<Opdodetail> getBillDetailsByInvNo(String invNo) {
        // Matches xdornum only, with no ResourcesData.ZID filter; an unknown number gives an empty
        // list.
        return opdodetailRepository.findByXdornum(invNo);
    }
}
