/*
 * Transaction codes and their running numbers.
 */
package com.ixneza.service;

import com.ixneza.bean.Xtrn;
import com.ixneza.bean.XtrnPK;
import com.ixneza.repository.XtrnRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class XtrnService {

    @Autowired
    XtrnRepository xtrnRepository;

    public List<Xtrn> findAll() {
        return xtrnRepository.findByZid(ResourcesData.ZID);
    }

    public Xtrn getXtrnByType(String type) {
        // When several rows share the type, the repository's first one is returned; null when
        // there is none.
        return xtrnRepository.findFirstByZidAndXtrnPK_Xtypetrn(ResourcesData.ZID, type);
    }

    public Xtrn save(Xtrn xtrn) {
        return xtrnRepository.save(xtrn);
    }

    public void deleteByXtrnPK(XtrnPK xtrnPK) {
        xtrnRepository.deleteById(xtrnPK);
    }

    /**
     * Raises the running number of a code and returns the code with it, e.g. "CUS-1001".
     */
    @Transactional
    public String nextNumber(String code) {
        // The row is found by the code itself, not by its type; a code without a row leaves xtrn
        // null, and the next line then throws.
        Xtrn xtrn = xtrnRepository.findFirstByZidAndXtrnPK_Xtrn(ResourcesData.ZID, code);
        // No save follows: the raised number is stored through the transaction's tracking of the
        // loaded row when it commits.
        xtrn.setXnum(xtrn.getXnum() + 1);
        // The number is raised before the string is built, so from 1000 the result carries 1001.
        return code + xtrn.getXnum();
    }
}
