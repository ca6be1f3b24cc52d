/*
 * Customers.
 */
package com.ixneza.service;

import com.ixneza.bean.Cacus;
import com.ixneza.repository.CacusRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CacusService {

    @Autowired
    CacusRepository cacusRepository;

    public List<Cacus> allCustomersList() {
        // Only rows of ResourcesData.ZID.
        return cacusRepository.findByZid(ResourcesData.ZID);
    }

    /**
     * Looks up by id alone and returns null when the id is absent.
     */
    public Cacus getCustomerByXcus(String xcus) {
        return cacusRepository.findById(xcus).orElse(null);
    }

    /**
     * Returns the entity that Spring Data saved; callers should keep it rather than the argument.
     */
    public Cacus save(Cacus cacus) {
        return cacusRepository.save(cacus);
    }
}
